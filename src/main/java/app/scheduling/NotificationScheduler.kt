/*
 * Queues one-time WorkManager jobs for motivator and reminder notifications, each delayed by whole
 * seconds. A motivator's delay is looked up by interval index, and the index and offer flag go to
 * the worker as input data.
 */
package app.scheduling

import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.time.Duration
import java.util.concurrent.TimeUnit
import uk.syroza.cancellations.data.di.workmanager.MotivatorNotificationWorker
import uk.syroza.cancellations.data.di.workmanager.ReminderNotificationWorker

class NotificationScheduler(val workManager: WorkManager) {

  fun scheduleMotivatorNotifications(interval: Int, hasOffer: Boolean) {
    // Delay per interval index: first without hold, second with hold.
    val intervalArray = arrayOf(
      Duration.ofHours(3) to Duration.ofHours(3),
      Duration.ofHours(24) to Duration.ofHours(24),
    )

    // An index outside the table gives null and queues nothing. For example, interval 1 with an
    // offer picks 24 hours, or 86400 seconds. Both delays in each pair are equal, so hasOffer
    // changes only the input data.
    val duration = intervalArray.getOrNull(interval)
      ?.let { if (hasOffer) it.second else it.first }

    duration?.let {
      val work = OneTimeWorkRequestBuilder<MotivatorNotificationWorker>()
          .setInitialDelay(it.seconds, TimeUnit.SECONDS)
          .addTag("work_manager.tag.motivator_notifications")
          .setInputData(
            workDataOf(
              "arg_interval" to interval,
              "with_hold" to hasOffer,
            )
          )
          .build()

      workManager.enqueue(work)
    }
  }

  /**
   * Each call queues a separate job, so repeated calls give repeated reminders.
   */
  fun scheduleReminder(delay: Duration) {
    val work = OneTimeWorkRequestBuilder<ReminderNotificationWorker>()
        .setInitialDelay(delay.seconds, TimeUnit.SECONDS)
        .addTag("work_manager.tag.notifications")
        .build()

    workManager.enqueue(work)
  }

  companion object {

    /**
     * Exposed as static fields for Java callers.
     */
    @JvmField
    val TEN_MINUTES: Duration = Duration.ofMinutes(10)

    @JvmField
    val ONE_HOUR: Duration = Duration.ofHours(1)
  }
}
