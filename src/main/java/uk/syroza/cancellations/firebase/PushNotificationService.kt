/*
 * Handles incoming push messages by their data "type", posting a notification that deep-links to
 * the main fragment of the navigation graph. Messages without a body or type are dropped. A
 * booking attempt also schedules motivator notifications, queues a delayed worker that hides the
 * review banner, and starts the review motivator on the preferences coroutine scope. New push
 * tokens are saved to preferences.
 */
package uk.syroza.cancellations.firebase

import app.notification.NotificationFactory
import app.scheduling.NotificationScheduler
import com.google.firebase.messaging.RemoteMessage
import androidx.core.os.bundleOf
import messaging.BaseMessagingService
import preferences.AppPreferences
import preferences.ReviewMotivatorInitializer
import androidx.work.OneTimeWorkRequest
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.di.workmanager.HideMotivatorReviewBannerWorker
import androidx.navigation.NavDeepLinkBuilder
import java.time.Duration
import java.util.Collections
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.launch

class PushNotificationService : BaseMessagingService() {

    /**
     * These lateinit fields must be injected before any callback runs, or reading them throws.
     */
    @Inject
    lateinit var preferencesManager: AppPreferences

    @Inject
    lateinit var notificationFunctions: NotificationFactory

    @Inject
    lateinit var notificationScheduler: NotificationScheduler

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Every type needs a body; without it nothing is shown, scheduled or queued.
        val body = message.data["body"] ?: return
        // Title may be null; the booking attempt branch ignores it and always passes a null title.
        val title = message.data["title"]
        // A missing type returns early, and an unknown type matches no branch, so both do nothing.
        when (message.data["type"] ?: return) {
            "booking_attempt" -> {
                notificationScheduler.scheduleMotivatorNotifications(0, true)

                // Hide the review banner again after seven days
                val hideMotivatorReviewBannerWorkerBuilder =
                    OneTimeWorkRequest.Builder(HideMotivatorReviewBannerWorker::class.java)
                        .setInitialDelay(Duration.ofDays(7).seconds, TimeUnit.SECONDS)
                // Sharing the motivator tag means cancelling work by that tag also drops this job.
                hideMotivatorReviewBannerWorkerBuilder.addTag("work_manager.tag.motivator_notifications")
                val hideMotivatorReviewBannerWorker = hideMotivatorReviewBannerWorkerBuilder.build()
                // Plain enqueue, not unique work, so each booking attempt message queues one more
                // hide job.
                notificationScheduler.workManager.enqueue(
                    Collections.singletonList(hideMotivatorReviewBannerWorker)
                )
                // Runs asynchronously, so it may finish after the notification below is posted.
                preferencesManager.coroutineScope.launch {
                    ReviewMotivatorInitializer(preferencesManager).initialize()
                }

                val notification = notificationFunctions.buildNotification(
                    title = null,
                    message = body,
                    pendingIntent = NavDeepLinkBuilder(notificationFunctions.context).apply {
                        setGraph(R.xml.nav_graph)
                        setDestination(R.id.mainFragment)
                    }.createPendingIntent(),
                )
                // Ids are fixed per kind (5 booking, 2 verification, 3 dates), so a newer message
                // of a kind replaces the shown one.
                notificationFunctions.notificationManager.notify(
                    5,
                    notification
                )
            }

            "verification_status" -> {
                notificationFunctions.notificationManager.notify(
                    2,
                    notificationFunctions.buildNotification(
                        title = title,
                        message = body,
                        pendingIntent = NavDeepLinkBuilder(notificationFunctions.context).apply {
                            setGraph(R.xml.nav_graph)
                            setDestination(R.id.mainFragment)
                        }.createPendingIntent(),
                    )
                )
            }

            "date_with_hold", "date_without_hold" -> notificationFunctions.notificationManager.notify(
                3,
                notificationFunctions.buildNotification(
                    title = title,
                    message = body,
                    pendingIntent = NavDeepLinkBuilder(notificationFunctions.context).apply {
                        setGraph(R.xml.nav_graph)
                        // Only date messages pass navigateToDestination = 1 to the main fragment;
                        // the other kinds open it without arguments.
                        setDestination(R.id.mainFragment).setArguments(bundleOf("navigateToDestination" to 1))
                    }.createPendingIntent(),
                )
            )
        }
    }

    override fun onNewToken(token: String) {
        // The token is only stored in preferences here; nothing is sent elsewhere by this method.
        preferencesManager.firebasePushToken.setValueInBackground(token)
    }

}
