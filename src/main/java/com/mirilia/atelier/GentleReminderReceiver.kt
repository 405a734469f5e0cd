/*
 * Receives the reminder broadcasts and hands all work to GentleReminder, so the notification and
 * its timing are decided there.
 */
package com.mirilia.atelier

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * The alarm notifies and schedules the next; a reboot only schedules again.
 */
class GentleReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_BOOT_COMPLETED) GentleReminder.notify(context)
        GentleReminder.schedule(context)
    }
}
