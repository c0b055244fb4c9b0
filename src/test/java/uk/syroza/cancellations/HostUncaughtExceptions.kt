/*
 * A JUnit run listener that, when the run starts, installs a default uncaught-exception handler
 * that only prints the thread's name and the exception to standard error.
 */
package uk.syroza.cancellations

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Plays the host's part for exceptions thrown on background threads: Android installs a default
 * handler before an app starts, a plain JVM none, and Crashlytics' handler then exits the JVM.
 * Under Robolectric, Firebase Sessions' service binding hands back a null binder and throws so.
 */
class HostUncaughtExceptions : RunListener() {
    override fun testRunStarted(description: Description?) {
        // Installed once per run, before any test starts app code, so later background failures
        // are printed.
        Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in ${thread.name}: $e") }
    }
}
