/*
 * Ends the Google and API sessions, then clears the profile and zeroes the embers.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableState

suspend fun signOutAndReset(
    api: PeachieAccountApi,
    googleSignInManager: GoogleSignInManager,
    profile: MutableState<PeachieProfile?>,
    onEmbers: (Int) -> Unit,
) {
    // Google sign-out errors are ignored so API logout still runs.
    runCatching { googleSignInManager.signOut() }
    api.logout()
    profile.value = null
    onEmbers(0)
}
