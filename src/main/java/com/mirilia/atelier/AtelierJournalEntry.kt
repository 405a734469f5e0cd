/*
 * Holds one project journal record, carrying the project's title and type beside its id.
 */
package com.mirilia.atelier

/**
 * plannedMinutes and elapsedSeconds use different units; energyAfter and imageUrl may be null.
 */
data class AtelierJournalEntry(
    val id: Int,
    val projectId: Int,
    val projectTitle: String,
    val projectType: String,
    val plannedMinutes: Int,
    val elapsedSeconds: Int,
    val focus: String,
    val energyBefore: Int,
    val energyAfter: Int?,
    val note: String,
    val imageUrl: String?,
    val creditedEmbers: Int,
    val createdAt: String,
    val pending: Boolean = false,
)
