/*
 * Downloads an image's bytes, prefixing paths not starting with "http" with the studio host.
 * Returns null before any request when no token is stored, and null on a non-2xx status or a read
 * failure.
 */
package com.mirilia.atelier

import java.net.HttpURLConnection
import java.net.URL

suspend fun fetchJournalImage(url: String): ByteArray? {
    val token = SecureTokenStore.load() ?: return null
    val target = if (url.startsWith("http")) url else "https://www.studio-host.example$url"
    val endpoint = URL(target)
    // The token headers go only to HTTPS on exactly this host and default port, so other absolute
    // URLs never get them.
    val isStudioHost = endpoint.protocol.equals("https", ignoreCase = true) &&
        endpoint.host.equals("www.studio-host.example", ignoreCase = true) &&
        (endpoint.port == -1 || endpoint.port == 443)
    val connection = (endpoint.openConnection() as HttpURLConnection).apply {
        connectTimeout = 7000; readTimeout = 15000; setRequestProperty("Accept", "image/*")
        if (isStudioHost) {
            setRequestProperty("Authorization", "Bearer $token"); setRequestProperty("X-MiriLia-Token", token)
        }
    }
    return runCatching { if (connection.responseCode in 200..299) connection.inputStream.use { it.readBytes() } else null }.getOrNull()
        .also { connection.disconnect() }
}
