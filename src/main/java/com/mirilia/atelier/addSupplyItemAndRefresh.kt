/*
 * Adds a supply item built from the form states. On success it resets the form, hides it and
 * reloads the dashboard through refreshSupplies. On failure it stores the message and clears busy.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun addSupplyItemAndRefresh(
    api: PeachieAccountApi,
    itemName: MutableState<String>,
    itemQuantity: MutableState<String>,
    frequent: MutableState<Boolean>,
    productUrl: MutableState<String>,
    showItem: MutableState<Boolean>,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    data: MutableState<SupplyDashboard>,
    error: MutableState<String?>,
) {
    api.runCatching {
        // Non-numeric quantity text falls back to 1, and numbers are clamped to 1..999: "0" sends
        // 1, and "5000" sends 999.
        addSupplyItem(itemName.value, itemQuantity.value.toIntOrNull()?.coerceIn(1, 999) ?: 1, frequent.value, productUrl.value)
    }.onSuccess {
        itemName.value = ""
        itemQuantity.value = "1"
        productUrl.value = ""
        showItem.value = false
        refreshSupplies(api, scope, busy, data, error)
    }.onFailure {
        error.value = it.message
        busy.value = false
    }
}
