package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private suspend fun updateSupplyItemAndRefresh(
    api: PeachieAccountApi,
    item: SupplyItem,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    data: MutableState<SupplyDashboard?>,
    error: MutableState<String?>,
) {
    // Always sends true. There is no runCatching here, so an exception goes to the caller and the
    // refresh is skipped.
    api.updateSupplyItem(item.id, true)
    refreshSupplies(api, scope, busy, data, error)
}
