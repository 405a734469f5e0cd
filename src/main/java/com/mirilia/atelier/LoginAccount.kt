/*
 * Logs in with the email and password state values read at call time, returning the API's profile.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState

suspend fun loginAccount(
    api: PeachieAccountApi,
    email: MutableState<String>,
    password: MutableState<String>,
): PeachieProfile = api.login(email.value, password.value)
