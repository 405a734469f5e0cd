/*
 * Uploads an image for one journal entry. On success it reloads the entry list; on failure it
 * records the error message.
 */
package com.mirilia.atelier

import android.net.Uri
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun uploadDevJournalPhoto(
    api: PeachieAccountApi,
    id: Int,
    uri: Uri,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    entries: MutableState<List<AtelierJournalEntry>>,
    error: MutableState<String?>,
) {
    runCatching { api.uploadJournalImage(id, uri) }
        .onSuccess {
            devJournalRefresh(api, scope, busy, entries, error)
        }
        .onFailure {
            error.value = it.message
            // Only the failure path clears busy here, because no refresh is started on this path.
            busy.value = false
        }
}
