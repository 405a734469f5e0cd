/*
 * Reloads the journal through reload, so each refresh also flushes queued sessions first.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

fun devJournalRefresh(api: PeachieAccountApi, scope: CoroutineScope, busy: MutableState<Boolean>, entries: MutableState<List<AtelierJournalEntry>>, error: MutableState<String?>) =
    reload(scope, busy, entries, error) { api.journal() }
