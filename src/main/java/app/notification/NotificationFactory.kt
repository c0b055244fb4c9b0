/*
 * Builds notifications for the general_channel_id channel, with the app's small icon, an optional
 * title, message text and a tap intent; setting auto-cancel dismisses the notification when it is
 * tapped.
 */
package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import uk.syroza.cancellations.R

class NotificationFactory(
    val context: Context,
    val notificationManager: NotificationManager
) {
    fun buildNotification(title: String?, message: String?, pendingIntent: PendingIntent?): Notification {

        val notificationBuilder =
            Notification.Builder(context, "general_channel_id")
                .setSmallIcon(R.drawable.ic_notification)
        // A null title leaves the content title unset instead of setting it to null.
        title?.let { notificationBuilder.setContentTitle(it) }
        return notificationBuilder
            .setContentText(message)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
    }


}
