/*
 * reload is the shared load pattern: busy is true only while load runs, and the value changes only
 * when load succeeds, so a failure keeps the old list on screen.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Loads in scope, busy meanwhile; a failure shows its message.
 */
fun <T> reload(scope: CoroutineScope, busy: MutableState<Boolean>, value: MutableState<T>, error: MutableState<String?>, load: suspend () -> T) = scope.attempt(error) {
    busy.value = true
    try {
        value.value = load()
    } finally {
        // The finally resets busy even when load throws, before attempt records the message.
        busy.value = false
    }
}

fun refreshProjects(api: PeachieAccountApi, scope: CoroutineScope, busy: MutableState<Boolean>, projects: MutableState<List<PeachieProject>>, error: MutableState<String?>) =
    reload(scope, busy, projects, error) { api.projects() }
