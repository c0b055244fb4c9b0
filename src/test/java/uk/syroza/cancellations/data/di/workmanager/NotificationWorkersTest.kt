/*
 * Checks the notification workers by driving WorkManager by hand. A push message or a scheduler
 * call enqueues delayed work, and enqueued() reads the waiting requests back from WorkManager's
 * database. run() builds and starts one request through the app's worker factory without waiting
 * out its delay, then cancels it. Posted notifications are read by id from the shadow
 * NotificationManager. The screen a notification opens is read from the navigation deep-link
 * extras of its content intent. All work is cancelled before each test because WorkManager
 * persists across tests.
 */
package uk.syroza.cancellations.data.di.workmanager

import android.app.Notification
import android.app.NotificationManager
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.WorkForegroundUpdater
import androidx.work.impl.utils.WorkProgressUpdater
import app.scheduling.NotificationScheduler
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.syroza.cancellations.Application
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.R
import uk.syroza.cancellations.firebase.PushNotificationService

@RunWith(RobolectricTestRunner::class)
class NotificationWorkersTest {
    /**
     * Getters rather than fields, so each access reaches the current test's Application and graph.
     */
    private val app get() = RuntimeEnvironment.getApplication() as Application
    private val prefs get() = AppTestSupport.component.appScopeService.get()
    private val workManager get() = AppTestSupport.component.workManager.get() as WorkManagerImpl

    private fun posted(id: Int): Notification? =
        shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(id)

    /**
     * The content intent's saved intent carries the navigation deep-link extras. The !! throws if
     * that bundle is missing.
     */
    private fun destinationOf(notification: Notification) = shadowOf(notification.contentIntent).savedIntent
        .getBundleExtra("android-support-nav:controller:deepLinkExtras")!!.getInt("navigateToDestination")

    /** The requests of this worker class still waiting under the tag. */
    private fun enqueued(tag: String, worker: Class<*>): List<WorkSpec> = runBlocking(Dispatchers.IO) {
        // Blocks on Dispatchers.IO until the future and the DAO reads return. Only ENQUEUED
        // requests count, and several worker classes share a tag, so they are also filtered by
        // class name.
        workManager.getWorkInfosByTag(tag).get().filter { it.state == WorkInfo.State.ENQUEUED }
            .map { workManager.workDatabase.workSpecDao().getWorkSpec(it.id.toString()) }
            .filter { it.workerClassName == worker.name }
    }

    /** Runs a request as WorkManager does when its delay is over: built by the app's worker factory. */
    private fun run(spec: WorkSpec) = with(workManager) {
        val id = UUID.fromString(spec.id)
        // Built like WorkManager's own: the spec's input, no tags, run attempt 0, WorkManager's
        // executors, and progress and foreground updaters backed by its database.
        val params = WorkerParameters(
            id, spec.input, emptyList(), WorkerParameters.RuntimeExtras(), 0, configuration.executor,
            workTaskExecutor, app.workerFactory, WorkProgressUpdater(workDatabase, workTaskExecutor),
            WorkForegroundUpdater(workDatabase, processor, workTaskExecutor),
        )
        // If the app's factory returns null, createWorkerWithDefaultFallback instantiates the
        // class by reflection.
        val worker = app.workerFactory.createWorkerWithDefaultFallback(app, spec.workerClassName, params)!!
        assertEquals(ListenableWorker.Result.success(), worker.startWork().get())
        // Cancelling the request afterwards drops it from the ENQUEUED list, so a later enqueued()
        // sees only work the worker itself scheduled.
        cancelWorkById(id).result.get()
    }

    /** WorkManager outlives each test's Application in this JVM: start with no waiting work. */
    @Before
    fun clearWork() {
        // Blocks until the cancellation is applied.
        workManager.cancelAllWork().result.get()
    }

    @Test
    fun aBookingAttemptStartsTheMotivatorWhoseStepPostsNotification4AndSchedulesTheNext() {
        // A booking_attempt push sent through the real messaging service should post its body as
        // notification 5 and turn on the review banner.
        Robolectric.buildService(PushNotificationService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("type", "booking_attempt").addData("body", "We tried to book your test").build()
        )
        assertEquals("We tried to book your test", shadowOf(posted(5)).contentText)
        AppTestSupport.waitFor("the review banner") { runBlocking { prefs.showReviewMotivator.getValue() } == true }

        val tag = "work_manager.tag.motivator_notifications"
        val first = enqueued(tag, MotivatorNotificationWorker::class.java).single()
        // The first motivator step waits three hours.
        assertEquals(Duration.ofHours(3).toMillis(), first.initialDelay)
        run(first)
        assertEquals(app.getString(R.string.notification_title_3h), shadowOf(posted(4)).contentTitle)
        // destinationOf reads navigateToDestination, so tapping notification 4 should open
        // destination 3.
        assertEquals(3, destinationOf(posted(4)!!))
        val next = enqueued(tag, MotivatorNotificationWorker::class.java).single()
        // The next step carries arg_interval 1; the default of -1 would show the value was
        // missing. It waits 24 hours.
        assertEquals(1, next.input.getInt("arg_interval", -1))
        assertEquals(Duration.ofHours(24).toMillis(), next.initialDelay)

        // The banner-hiding worker waits seven days, and running it turns showReviewMotivator off.
        val hide = enqueued(tag, HideMotivatorReviewBannerWorker::class.java).single()
        assertEquals(Duration.ofDays(7).toMillis(), hide.initialDelay)
        run(hide)
        assertEquals(false, runBlocking { prefs.showReviewMotivator.getValue() })
    }

    @Test
    fun theMotivatorDoesNothingOnceTheUserProbablyLeftAReview() {
        runBlocking { prefs.userProbablyLeftReview.setValue(true) }
        // With userProbablyLeftReview set, the scheduled step must post nothing and queue no
        // successor.
        AppTestSupport.component.workScheduler.get().scheduleMotivatorNotifications(0, false)
        val tag = "work_manager.tag.motivator_notifications"
        run(enqueued(tag, MotivatorNotificationWorker::class.java).single())
        assertNull(posted(4))
        assertEquals(emptyList<WorkSpec>(), enqueued(tag, MotivatorNotificationWorker::class.java))
    }

    @Test
    fun theSettingsReminderPostsNotification1AndComesBackHourly() {
        runBlocking { prefs.shouldShowReminderDialog.setValue(true) }
        // Sets the flag the reminder reads, then schedules it with the ten-minute delay constant.
        AppTestSupport.component.workScheduler.get().scheduleReminder(NotificationScheduler.TEN_MINUTES)
        val tag = "work_manager.tag.notifications"
        run(enqueued(tag, ReminderNotificationWorker::class.java).single())
        assertEquals(app.getString(R.string.complete_all_3_settings_steps), shadowOf(posted(1)).contentTitle)
        assertEquals(2, destinationOf(posted(1)!!))
        // Running the reminder must queue its next run one hour later.
        assertEquals(Duration.ofHours(1).toMillis(), enqueued(tag, ReminderNotificationWorker::class.java).single().initialDelay)
    }
}
