/*
 * Sends the entered supplier fields to the API and reports the outcome through the passed Compose
 * states. On success it clears the name, hides the supplier form and reloads the dashboard through
 * refreshSupplies. On failure it stores the message in error and clears busy.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

suspend fun addSupplierAndRefresh(
    api: PeachieAccountApi,
    supplierName: MutableState<String>,
    address: MutableState<String>,
    country: MutableState<String>,
    supplierEmail: MutableState<String>,
    phone: MutableState<String>,
    website: MutableState<String>,
    showSupplier: MutableState<Boolean>,
    scope: CoroutineScope,
    busy: MutableState<Boolean>,
    data: MutableState<SupplyDashboard>,
    error: MutableState<String?>,
) {
    api.runCatching {
        addSupplier(supplierName.value, address.value, country.value, supplierEmail.value, phone.value, website.value)
    }.onSuccess {
        // Only the name is reset, so the address, country, email, phone and website fields keep
        // their text.
        supplierName.value = ""
        showSupplier.value = false
        refreshSupplies(api, scope, busy, data, error)
    }.onFailure {
        error.value = it.message
        busy.value = false
    }
}
