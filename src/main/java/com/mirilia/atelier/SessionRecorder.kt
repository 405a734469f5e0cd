/*
 * Sends a finished session and builds a SessionCredit from the credited embers and flame shards in
 * the reply. Only IOException is caught: the same body is queued and the cached ember balance is
 * reported instead.
 */
package com.mirilia.atelier

import java.io.IOException
import java.time.Instant
import java.util.UUID

import org.json.JSONObject

suspend fun PeachieAccountApi.recordCompletedSession(
    projectId: Int,
    plannedMinutes: Int,
    elapsedSeconds: Int,
    focus: String,
    energyBefore: Int,
    energyAfter: Int,
    note: String
): SessionCredit {
    // The id is made once per call, so a queued retry keeps it, and 45 elapsed seconds is sent as
    // 60.
    val body = JSONObject()
        .put("projectId", projectId)
        .put("clientSessionId", UUID.randomUUID().toString())
        .put("plannedMinutes", plannedMinutes)
        .put("elapsedSeconds", elapsedSeconds.coerceAtLeast(60))
        .put("focus", focus)
        .put("energyBefore", energyBefore)
        .put("energyAfter", energyAfter)
        .put("note", note.trim().take(2_000))
        .put("createdAt", Instant.now().toString())
    return try {
        val data = sendSession(body)
        SessionCredit(data.getJSONObject("session").optInt("creditedEmbers"), data.optInt("flameShards"))
    } catch (e: IOException) {
        // Offline: queue the session for later and report the cached ember balance.
        enqueueSession(body)
        // A missing or unparsable cached profile gives 0.
        val embers = cache.getString("profile", null)?.let {
            runCatching { parseProfile(JSONObject(it)).embers }.getOrNull()
        } ?: 0
        SessionCredit(0, embers, true)
    }
}
