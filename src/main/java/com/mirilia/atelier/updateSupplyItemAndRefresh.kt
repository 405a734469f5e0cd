/*
 * Calls updateSupplyItem with true, null and the item's id, then reloads the dashboard. A thrown
 * error propagates and skips the refresh.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun updateSupplyItemAndRefresh(
    api: PeachieAccountApi,
    item: SupplyItem,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    data: MutableState<SupplyDashboard>,
    error: MutableState<String?>,
) {
    api.updateSupplyItem(true, null, item.id)
    refreshSupplies(api, scope, busy, data, error)
}
