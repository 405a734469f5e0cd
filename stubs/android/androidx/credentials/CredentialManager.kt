/*
 * Options answer themselves from the context; the library instead queries credential providers,
 * possibly showing UI.
 */
package androidx.credentials

import android.content.Context
import android.os.Bundle
import androidx.credentials.exceptions.NoCredentialException

// Sign-in stand-in for androidx.credentials (not reachable here): options answer from the device's accounts.

class CustomCredential(val type: String, val data: Bundle)

fun interface CredentialOption {
    fun answer(context: Context): CustomCredential?
}

class GetCredentialRequest(val options: List<CredentialOption>) {
    class Builder {
        private val options = mutableListOf<CredentialOption>()
        fun addCredentialOption(option: CredentialOption) = apply { options += option }
        fun build() = GetCredentialRequest(options)
    }
}

class GetCredentialResponse(val credential: CustomCredential)

class ClearCredentialStateRequest

class CredentialManager {
    suspend fun getCredential(context: Context, request: GetCredentialRequest) =
        GetCredentialResponse(request.options.firstNotNullOfOrNull { it.answer(context) } ?: throw NoCredentialException())

    /** The stand-in keeps no sign-in state. */
    suspend fun clearCredentialState(request: ClearCredentialStateRequest) = Unit

    companion object {
        fun create(context: Context) = CredentialManager()
    }
}
