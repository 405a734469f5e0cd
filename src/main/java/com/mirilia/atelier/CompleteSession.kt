/*
 * Sends a finished focus session to the account API and updates the screen's Compose state from
 * the result. On success it applies the credit, resets the timer and note, reloads the journal and
 * switches tab. On failure it only sets a message. The saving flag is cleared in both cases.
 */
package com.mirilia.atelier

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

suspend fun completeSession(
    accountApi: PeachieAccountApi,
    project: PeachieProject,
    elapsed: Int,
    duration: MutableIntState,
    energy: MutableIntState,
    energyAfter: MutableIntState,
    sessionNote: MutableState<String>,
    liveEmbers: MutableIntState,
    sessionFeedback: MutableState<String>,
    completingSession: MutableState<Boolean>,
    sessionStarted: MutableState<Boolean>,
    completedSessions: MutableIntState,
    secondsLeft: MutableIntState,
    journalEntries: MutableState<List<AtelierJournalEntry>>,
    selectedTab: MutableIntState,
    savingSession: MutableState<Boolean>,
) {
    // An exception from the record call goes to onFailure instead of propagating, so the caller's
    // state is still updated.
    runCatching {
        accountApi.recordCompletedSession(
            project.id,
            duration.intValue,
            elapsed,
            sessionFocus(project.type),
            energy.intValue,
            energyAfter.intValue,
            sessionNote.value,
        )
    }.onSuccess { credit ->
        // A queued session is kept on the device, so the live shard count stays as it is.
        if (!credit.queued) {
            liveEmbers.intValue = credit.flameShards
        }
        sessionFeedback.value =
            if (credit.queued) {
                "Séance gardée sur ce téléphone · elle se synchronisera au retour du réseau ✦"
            } else {
                "+${credit.creditedEmbers} braises · ta progression est enregistrée ✦"
            }
        completingSession.value = false
        sessionStarted.value = false
        completedSessions.intValue = completedSessions.intValue + 1
        // Resets the countdown to the full duration in seconds; for example, 25 minutes gives
        // 1500.
        secondsLeft.intValue = duration.intValue * 60
        sessionNote.value = ""
        runCatching { accountApi.journal() }.onSuccess {
            journalEntries.value = it
            // The journal size replaces the increment above, and if the reload fails the increment
            // stands.
            completedSessions.intValue = it.size
        }
        selectedTab.intValue = 1
    }.onFailure {
        sessionFeedback.value = "Ta session est terminée, mais la sauvegarde a besoin d’une connexion."
    }
    savingSession.value = false
}
