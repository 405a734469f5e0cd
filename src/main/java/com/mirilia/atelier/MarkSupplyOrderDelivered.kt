/*
 * Sends the status string "delivered" for one supply order, then reloads the supply dashboard; if
 * the update throws, the refresh never runs.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun markSupplyOrderDelivered(
    api: PeachieAccountApi,
    order: SupplyOrder,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    data: MutableState<SupplyDashboard>,
    error: MutableState<String?>
) {
    api.updateSupplyOrder(order.id, "delivered")
    refreshSupplies(api, scope, busy, data, error)
}
