/*
 * Registers with the pseudo, email, password and confirmation state values, read once when called,
 * in that order.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState

suspend fun registerAccount(
    api: PeachieAccountApi,
    pseudo: MutableState<String>,
    email: MutableState<String>,
    password: MutableState<String>,
    confirmation: MutableState<String>,
): PeachieProfile = api.register(pseudo.value, email.value, password.value, confirmation.value)
