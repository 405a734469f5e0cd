/*
 * Gets a Google ID token through Credential Manager and clears the stored credential state on
 * sign-out. signIn builds a Google ID option from the web client id resource, asks for a
 * credential through the activity and returns only the token string. An unrecognized reply or a
 * missing account becomes an IllegalStateException, and after 20 seconds the call ends with a
 * timeout exception.
 */
package com.mirilia.atelier

import android.app.Activity
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import kotlinx.coroutines.withTimeout

class GoogleSignInManager(private val activity: Activity) {
    private val credentials = CredentialManager.create(activity)

    /**
     * The filter is off, so all accounts on the device are offered, and the user must pick one
     * because auto-select is off.
     */
    suspend fun signIn(): String = withTimeout(20_000) {
        val option = GetGoogleIdOption.Builder()
            .setFilterByAuthorizedAccounts(false)
            .setAutoSelectEnabled(false)
            .setServerClientId(activity.getString(R.string.default_web_client_id))
            .build()
        try {
            val result = credentials.getCredential(activity, GetCredentialRequest.Builder().addCredentialOption(option).build())
            // Google ID replies come as a CustomCredential, so any other class or type is
            // rejected.
            val data = result.credential as? CustomCredential
                ?: error("Réponse Google non reconnue.")
            if (data.type != GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                error("Réponse Google non reconnue.")
            }
            GoogleIdTokenCredential.createFrom(data.data).idToken
        } catch (e: NoCredentialException) {
            error("Aucun compte Google utilisable n’est disponible sur cet appareil.")
        }
    }

    suspend fun signOut() {
        credentials.clearCredentialState(ClearCredentialStateRequest())
    }
}
