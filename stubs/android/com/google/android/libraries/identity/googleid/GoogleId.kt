/*
 * Builder setters ignore their arguments, which the library applies; tokens are unsigned strings,
 * not JWTs.
 */
package com.google.android.libraries.identity.googleid

import android.accounts.AccountManager
import android.content.Context
import android.os.Bundle
import androidx.credentials.CredentialOption
import androidx.credentials.CustomCredential

// Sign-in stand-in for Google's googleid: the device's first Google account, its token "stand-in:" and its e-mail.

class GetGoogleIdOption : CredentialOption {
    override fun answer(context: Context) = AccountManager.get(context).getAccountsByType("com.google").firstOrNull()?.let {
        CustomCredential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, Bundle().apply { putString("id_token", "stand-in:${it.name}") })
    }

    class Builder {
        fun setFilterByAuthorizedAccounts(filter: Boolean) = this
        fun setAutoSelectEnabled(autoSelect: Boolean) = this
        fun setServerClientId(id: String) = this
        fun build() = GetGoogleIdOption()
    }
}

class GoogleIdTokenCredential(val idToken: String) {
    companion object {
        const val TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL"
        fun createFrom(data: Bundle) = GoogleIdTokenCredential(data.getString("id_token")!!)
    }
}
