/*
 * Signs in through the manager, then trades that token for a profile via googleLogin.
 */
package com.mirilia.atelier

suspend fun googleSignInLogin(api: PeachieAccountApi, manager: GoogleSignInManager): PeachieProfile {
    val token = manager.signIn()
    return api.googleLogin(token)
}
