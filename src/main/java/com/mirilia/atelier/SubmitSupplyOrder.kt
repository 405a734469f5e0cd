/*
 * Builds a supply order from form state, sending the selected supplier id and the text fields to
 * addSupplyOrder. On success it hides the order form, empties most fields and reloads the
 * dashboard. Any exception from the API call lands in onFailure, which shows its message and sets
 * busy back to false.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun submitSupplyOrder(
    api: PeachieAccountApi,
    selectedSupplierId: MutableState<Int?>,
    orderRef: MutableState<String>,
    carrier: MutableState<String>,
    tracking: MutableState<String>,
    delivery: MutableState<String>,
    trackingUrl: MutableState<String>,
    showOrder: MutableState<Boolean>,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    data: MutableState<SupplyDashboard>,
    error: MutableState<String?>
) {
    // With no supplier selected, checkNotNull throws inside runCatching and its message is
    // reported through onFailure.
    runCatching {
        val supplierId = checkNotNull(selectedSupplierId.value) { "Choisis un fournisseur pour cette commande." }
        api.addSupplyOrder(supplierId, orderRef.value, carrier.value, tracking.value, delivery.value, trackingUrl.value)
    }.onSuccess {
        showOrder.value = false
        // The carrier field is not reset, so its value stays filled for the next order.
        orderRef.value = ""
        tracking.value = ""
        trackingUrl.value = ""
        delivery.value = ""
        refreshSupplies(api, scope, busy, data, error)
    }.onFailure {
        error.value = it.message
        busy.value = false
    }
}
