/*
 * Runnable that runs one of three jobs chosen by taskId: 0 calls DropboxDateHeaderHolder.process,
 * 1 runs the settings check, and any other id flushes TelemetryWriter. The last two jobs are
 * skipped while CrashTracker tracks their class, and report thrown errors to it.
 */
package analytics

import core.AppInfo
import crashguard.CrashTracker
import reporting.TelemetryWriter
import settings.SettingsChecker
import telemetry.TelemetryHelper
import utils.SettingsRecord

internal class BackgroundTask(private val taskId: Int) : Runnable {
  override fun run() {
    when (taskId) {
      0 -> DropboxDateHeaderHolder.process()
      1 -> {
        if (!CrashTracker.isTracked(SettingsChecker::class.java)) {
          try {
            val context = AppInfo.getApplicationContext()
            val record = SettingsRecord.fromContext(context)
            // A null record counts as not limited; checked is set only after check returns without
            // throwing.
            if (!(record != null && record.isLimited)) {
              SettingsChecker.check()
              SettingsChecker.checked = true
            }
          } catch (e: Throwable) {
            CrashTracker.reportCrash(SettingsChecker::class.java, e)
          }
        }
      }
      else -> {
        if (!CrashTracker.isTracked(TelemetryHelper::class.java)) {
          try {
            TelemetryWriter.flush()
          } catch (e: Throwable) {
            CrashTracker.reportCrash(TelemetryHelper::class.java, e)
          }
        }
      }
    }
  }
}
