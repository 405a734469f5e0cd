/*
 * Starts the app: prepares SecureTokenStore with this activity, then shows AtelierApplication as
 * Compose content.
 */
package com.mirilia.atelier

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SecureTokenStore.initialize(this)
        setContent { AtelierApplication() }
    }
}
