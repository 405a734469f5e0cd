/*
 * Calls updateSupplyItem with null, false and the item's id, then reloads the supply dashboard; if
 * the update throws, the refresh never runs.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun clearSupplyItemFlag(
    api: PeachieAccountApi,
    item: SupplyItem,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    data: MutableState<SupplyDashboard>,
    error: MutableState<String?>
) {
    api.updateSupplyItem(null, false, item.id)
    refreshSupplies(api, scope, busy, data, error)
}
