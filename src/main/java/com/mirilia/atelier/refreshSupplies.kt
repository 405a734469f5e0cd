/*
 * Reloads the supplies dashboard through reload; on failure the previous dashboard stays.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

fun refreshSupplies(api: PeachieAccountApi, scope: CoroutineScope, busy: MutableState<Boolean>, data: MutableState<SupplyDashboard>, error: MutableState<String?>) =
    reload(scope, busy, data, error) { api.supplies() }
