/*
 * Holds the reminder on/off flag, its hour of day and its interval in days.
 */
package com.mirilia.atelier

data class GentleReminderSettings(
    val enabled: Boolean = false,
    val hour: Int = 18,
    val intervalDays: Int = 3
)
