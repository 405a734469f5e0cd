/*
 * Sends edited fields for an existing project to the API. On success it clears the selection and
 * reloads the project list; on failure it stores the message and clears busy.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun updateProjectFromForm(
    api: PeachieAccountApi,
    project: PeachieProject,
    newTitle: String,
    newType: String,
    newTool: String,
    newMilestone: String,
    selectedProject: MutableState<PeachieProject?>,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    projects: MutableState<List<PeachieProject>>,
    error: MutableState<String?>,
) {
    runCatching {
        // Only the id is taken from project; every other field comes from the new values.
        api.updateProject(project.id, newTitle, newType, newTool, newMilestone)
    }.onSuccess {
        selectedProject.value = null
        refreshProjects(api, scope, busy, projects, error)
    }.onFailure {
        error.value = it.message
        busy.value = false
    }
}
