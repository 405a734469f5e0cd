/*
 * Keeps one token string in its own preferences file. initialize must run before load or save;
 * saving null removes the key, so load then gives null.
 */
package com.mirilia.atelier

import android.content.Context
import android.content.SharedPreferences

/**
 * The session token, in the app's private preferences.
 */
object SecureTokenStore {
    private lateinit var prefs: SharedPreferences

    fun initialize(context: Context) {
        prefs = context.getSharedPreferences("secure_token", Context.MODE_PRIVATE)
    }

    fun load(): String? = prefs.getString("token", null)

    fun save(token: String?) = prefs.edit().putString("token", token).apply()
}
