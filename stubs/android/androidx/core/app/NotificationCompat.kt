/*
 * androidx's Builder extends no platform class.
 */
package androidx.core.app

import android.content.Context

/** Stand-in for androidx.core's NotificationCompat: its Builder is android.app.Notification.Builder. */
class NotificationCompat {
    class Builder(context: Context, channelId: String) : android.app.Notification.Builder(context, channelId)
}
