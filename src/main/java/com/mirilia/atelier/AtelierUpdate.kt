/*
 * Holds one release's version name and code, notes, download link and mandatory flag.
 */
package com.mirilia.atelier

data class AtelierUpdate(
    val versionName: String,
    val versionCode: Int,
    val notes: String,
    val downloadUrl: String,
    val mandatory: Boolean,
)
