/*
 * Fetches an image over HTTP and decodes it into a Compose ImageBitmap, returning null on any
 * failure.
 */
package com.mirilia.atelier

import android.graphics.BitmapFactory
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import java.net.HttpURLConnection
import java.net.URL

/**
 * A malformed URL, a non-HTTP connection failing the cast, a timeout or an error status all throw
 * inside runCatching and become null.
 */
suspend fun loadRemoteAvatar(source: String): ImageBitmap? = runCatching {
    val connection = URL(source).openConnection() as HttpURLConnection
    connection.connectTimeout = 7_000
    connection.readTimeout = 10_000
    connection.instanceFollowRedirects = true
    connection.setRequestProperty("Accept", "image/*")
    try {
        // decodeStream returns null for bytes it cannot decode.
        connection.inputStream.use { input ->
            BitmapFactory.decodeStream(input)?.asImageBitmap()
        }
    } finally {
        connection.disconnect()
    }
}.getOrNull()
