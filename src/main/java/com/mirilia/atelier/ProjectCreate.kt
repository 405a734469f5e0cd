/*
 * Submits the new-project form to the API. On success it clears the form, sets creating to false
 * and reloads the project list. On failure it stores the error and clears busy.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun createProjectFromForm(
    api: PeachieAccountApi,
    scope: CoroutineScope,
    title: MutableState<String>,
    template: MutableState<ProjectTemplate>,
    tool: MutableState<String>,
    milestone: MutableState<String>,
    creating: MutableState<Boolean>,
    busy: MutableState<Boolean>,
    projects: MutableState<List<PeachieProject>>,
    error: MutableState<String?>,
) {
    runCatching {
        // Sends the chosen template's type string, not the template itself.
        api.createProject(
            title.value,
            template.value.type,
            tool.value,
            milestone.value,
        )
    }.onSuccess {
        // The template stays as chosen; only the text fields are reset.
        title.value = ""
        tool.value = ""
        milestone.value = ""
        creating.value = false
        refreshProjects(api, scope, busy, projects, error)
    }.onFailure {
        error.value = it.message
        busy.value = false
    }
}
