/*
 * Posts one step of a fixed sequence of motivator notifications, then asks NotificationScheduler
 * to queue the next step. The input data supplies the step index and a with_hold flag. The flag
 * chooses the navigateToDestination value that the tap intent passes to the main fragment. The
 * chain stops once userProbablyLeftReview is true or the index runs past the table.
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

class MotivatorNotificationWorker(
    appContext: Context,
    workerParams: WorkerParameters,
    private val notificationFunctions: NotificationFactory,
    private val preferencesManager: AppPreferences,
    private val notificationScheduler: NotificationScheduler
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // When the review preference is true, nothing is posted and no next step is scheduled, so
        // the sequence ends here.
        if (preferencesManager.userProbablyLeftReview.getValue() == true) {
            return Result.success()
        }

        // A missing index defaults to a value far past the table, so getOrNull below yields null
        // and the job ends quietly.
        val notificationIndex = inputData.getInt("arg_interval", 2147483646)
        val withHoldValue = inputData.getBoolean("with_hold", false)

        val notifications = arrayOf(
            R.string.notification_title_3h to R.string.notification_body_3h,
            R.string.notification_title_24h to R.string.notification_body_24h,
        )

        // Index 0 gives the 3h pair and index 1 the 24h pair. Index 2 returns success without
        // posting or rescheduling, which ends the sequence.
        val (titleResId, messageResId) = notifications.getOrNull(notificationIndex) ?: return Result.success()

        val title = applicationContext.getString(titleResId)
        val message = applicationContext.getString(messageResId)

        with(notificationFunctions) {
            // Destination opened from the main fragment when the notification is tapped
            val destination = if (withHoldValue) 3 else 4

            val deepLinkBuilder = NavDeepLinkBuilder(context)
            deepLinkBuilder.setGraph(R.xml.nav_graph)
            deepLinkBuilder.setDestination(R.id.mainFragment).setArguments(bundleOf("navigateToDestination" to destination))
            val pendingIntent = deepLinkBuilder.createPendingIntent()

            val notification = buildNotification(
                title = title,
                message = message,
                pendingIntent = pendingIntent
            )

            notificationManager.notify(4, notification)
        }

        // Queues the next step with the same flag. After step 1, this passes index 2, which the
        // bounds check above turns into a stop.
        notificationScheduler.scheduleMotivatorNotifications(notificationIndex + 1, withHoldValue)

        return Result.success()
    }
}
