package com.mirilia.atelier

/**
 * flameShards is the embers balance after the session; a queued session credits nothing yet.
 */
data class SessionCredit(
    val creditedEmbers: Int,
    val flameShards: Int,
    val queued: Boolean = false,
)
