/*
 * Passes an image Uri to the API's avatar upload and returns the resulting profile.
 */
package com.mirilia.atelier

import android.net.Uri

suspend fun uploadAccountAvatar(
    api: PeachieAccountApi,
    uri: Uri,
): PeachieProfile = api.uploadAvatar(uri)
