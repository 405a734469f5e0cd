/*
 * Pairs a PeachieProfile with an offline flag that defaults to false.
 */
package com.mirilia.atelier

data class CachedProfile(
    val profile: PeachieProfile,
    val offline: Boolean = false,
)
