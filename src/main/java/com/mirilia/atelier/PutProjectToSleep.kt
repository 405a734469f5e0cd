/*
 * Calls setProjectSleeping with true for one project, then reloads the project list via
 * refreshProjects; that reload happens only when the call returns normally.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun putProjectToSleep(
    api: PeachieAccountApi,
    project: PeachieProject,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    projects: MutableState<List<PeachieProject>>,
    error: MutableState<String?>
) {
    api.setProjectSleeping(project.id, true)
    refreshProjects(api, scope, busy, projects, error)
}
