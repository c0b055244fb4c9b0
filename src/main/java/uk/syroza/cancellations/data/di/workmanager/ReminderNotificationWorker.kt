package uk.syroza.cancellations.data.di.workmanager

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.notification.NotificationFactory
import app.scheduling.NotificationScheduler
import preferences.AppPreferences
import n0.d_2
import uk.syroza.cancellations.R
import v1.c0_2

class ReminderNotificationWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val notificationFunctions: NotificationFactory,
    private val preferencesManager: AppPreferences,
    private val workManagerFunctions: NotificationScheduler
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // When the flag is not true, nothing is cancelled, rescheduled or shown, and the run still
        // succeeds.
        if (preferencesManager.shouldShowReminderDialog.getValue() == true) {
            workManagerFunctions.run {
                // Clears all notification-tagged work, then queues one more reminder, so reminders
                // recur after REMINDER_DELAY while the flag stays true.
                workManager.cancelAllWorkByTag("work_manager.tag.notifications")
                scheduleReminder(NotificationScheduler.REMINDER_DELAY)
            }

            with(notificationFunctions) {
                val title = context.getString(R.string.complete_all_3_settings_steps)

                val deepLinkBuilder = c0_2(context)
                deepLinkBuilder.e()
                deepLinkBuilder.d(R.id.mainFragment, d_2.a("navigateToDestination" to 2))
                val pendingIntent = deepLinkBuilder.a()

                val message = context.getString(R.string.to_start_using_premium_search_all_3_steps)

                val notification = buildNotification(
                    title = title,
                    message = message,
                    pendingIntent = pendingIntent
                )

                // Id 1 differs from the motivator's 4, so the two never replace each other; a
                // repeat reminder replaces the last one.
                notificationManager.notify(1, notification)
            }
        }
        return Result.success()
    }
}
