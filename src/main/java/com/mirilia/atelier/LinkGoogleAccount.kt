/*
 * Gets a sign-in token from the manager and links it through linkGoogle.
 */
package com.mirilia.atelier

suspend fun linkGoogleAccount(api: PeachieAccountApi, manager: GoogleSignInManager): PeachieProfile {
    val token = manager.signIn()
    return api.linkGoogle(token)
}
