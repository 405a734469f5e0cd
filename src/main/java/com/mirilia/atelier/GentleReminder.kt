/*
 * Stores the reminder settings in private shared preferences, arms or clears one wake-up alarm
 * that broadcasts to GentleReminderReceiver, and posts the reminder notification. save writes the
 * values and then schedules or cancels, so the alarm follows what was saved. schedule and cancel
 * both build their PendingIntent through pending, which lets cancel remove the alarm schedule set.
 * notify only shows a notification that opens MainActivity.
 */
package com.mirilia.atelier

import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import java.time.ZonedDateTime

object GentleReminder {
    private const val PREFS = "gentle_reminder"
    private const val CHANNEL = "creative_breath"
    private const val REQUEST = 2404

    /**
     * Missing keys fall back to off, 18 h and every 3 days, the same as the GentleReminderSettings
     * defaults.
     */
    fun read(context: Context): GentleReminderSettings {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        return GentleReminderSettings(
            enabled = prefs.getBoolean("enabled", false),
            hour = prefs.getInt("hour", 18),
            intervalDays = prefs.getInt("days", 3)
        )
    }

    fun save(context: Context, value: GentleReminderSettings) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean("enabled", value.enabled)
            .putInt("hour", value.hour)
            .putInt("days", value.intervalDays)
            .apply()
        // The passed value is used rather than reread, so the alarm matches what was just saved
        // even though apply writes asynchronously.
        if (value.enabled) schedule(context, value) else cancel(context)
    }

    /**
     * With only a context it uses the stored settings. It sets a single alarm, not a repeating
     * one, and hour must be 0 to 23 or withHour throws.
     */
    fun schedule(context: Context, value: GentleReminderSettings = read(context)) {
        if (!value.enabled) return
        val now = ZonedDateTime.now()
        var firstRun = now.withHour(value.hour).withMinute(0).withSecond(0).withNano(0)
        // A slot already passed or exactly now moves by the interval: at 19:30 with hour 18 and 3
        // days it fires at 18:00 three days later, while at 17:00 it fires today at 18:00.
        if (!firstRun.isAfter(now)) firstRun = firstRun.plusDays(value.intervalDays.toLong())
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, firstRun.toInstant().toEpochMilli(), pending(context))
    }

    fun cancel(context: Context) {
        val alarm = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarm.cancel(pending(context))
    }

    /**
     * A fixed request code and the same explicit intent give a matching PendingIntent on every
     * call, so a new alarm replaces the old one and cancel finds it.
     */
    private fun pending(context: Context): PendingIntent = PendingIntent.getBroadcast(
        context,
        REQUEST,
        Intent(context, GentleReminderReceiver::class.java),
        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    )

    fun notify(context: Context) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Creating a channel that already exists leaves it as it is, so this can run on every
        // notification.
        manager.createNotificationChannel(
            NotificationChannel(CHANNEL, "Invitations créatives", NotificationManager.IMPORTANCE_DEFAULT)
                .apply { description = "Les rappels doux choisis dans Lumen Studio" }
        )
        val open = PendingIntent.getActivity(
            context,
            0,
            Intent(context, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val messages = listOf(
            "Même dix minutes comptent — seulement si tu en as envie.",
            "Kaio garde une petite braise pour ton projet ✦",
            "Ton projet peut se reposer. Tu peux aussi simplement lui dire bonjour."
        )
        // Pick a different message each day
        val day = System.currentTimeMillis() / AlarmManager.INTERVAL_DAY
        // This is the day count since the epoch in UTC, modulo 3: day 20000 gives 2, the third
        // message. It changes at UTC midnight.
        val body = messages[(day % messages.size).toInt()]
        // Reusing REQUEST as the notification id replaces a reminder still shown instead of
        // stacking another.
        manager.notify(
            REQUEST,
            NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Une invitation de Kaio")
                .setContentText(body)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build()
        )
    }
}
