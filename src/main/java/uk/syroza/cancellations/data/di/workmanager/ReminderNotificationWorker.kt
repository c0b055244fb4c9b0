/*
 * While shouldShowReminderDialog is true, cancels all notification-tagged work, queues another
 * reminder an hour out and posts a reminder notification. Tapping it opens the main fragment with
 * navigateToDestination 2. When the flag is false or null, the job does nothing but still
 * succeeds, so the reminder chain stops.
 */
package uk.syroza.cancellations.data.di.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.notification.NotificationFactory
import app.scheduling.NotificationScheduler
import preferences.AppPreferences
import androidx.core.os.bundleOf
import androidx.navigation.NavDeepLinkBuilder
import uk.syroza.cancellations.R

class ReminderNotificationWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val notificationFunctions: NotificationFactory,
    private val preferencesManager: AppPreferences,
    private val notificationScheduler: NotificationScheduler
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // A null preference value fails this check just like false, so neither the notification
        // nor the next reminder happens.
        if (preferencesManager.shouldShowReminderDialog.getValue() == true) {
            notificationScheduler.run {
                // Clears all notification-tagged work, then queues one more reminder, so reminders
                // recur after ONE_HOUR while the flag stays true.
                workManager.cancelAllWorkByTag("work_manager.tag.notifications")
                // Scheduling after the cancel means the tag-wide wipe cannot remove this new
                // request.
                scheduleReminder(NotificationScheduler.ONE_HOUR)
            }

            with(notificationFunctions) {
                val title = context.getString(R.string.complete_all_3_settings_steps)

                val deepLinkBuilder = NavDeepLinkBuilder(context)
                deepLinkBuilder.setGraph(R.xml.nav_graph)
                // This uses the same argument key that the motivator worker sets to 3 or 4. Here
                // the value is fixed at 2.
                deepLinkBuilder.setDestination(R.id.mainFragment).setArguments(bundleOf("navigateToDestination" to 2))
                val pendingIntent = deepLinkBuilder.createPendingIntent()

                val message = context.getString(R.string.to_start_using_premium_search_all_3_steps)

                val notification = buildNotification(
                    title = title,
                    message = message,
                    pendingIntent = pendingIntent
                )

                // Id 1 differs from the motivator worker's id 4, so the two notification kinds are
                // posted under separate ids.
                notificationManager.notify(1, notification)
            }
        }
        return Result.success()
    }
}
