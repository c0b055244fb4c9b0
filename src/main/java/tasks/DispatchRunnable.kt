/*
 * Completes a CallbackToFutureAdapter future from a runnable's outcome; kind is only stored.
 */
package tasks

import androidx.concurrent.futures.CallbackToFutureAdapter

/**
 * Runs [runnable] for a dispatcher (of the given [kind]), then settles [completer]: with null when it
 * ran through, with what it threw otherwise.
 */
class DispatchRunnable(val kind: Int, private val runnable: Runnable, private val completer: CallbackToFutureAdapter.Completer<Any?>) : Runnable {
    override fun run() {
        try {
            runnable.run()
            completer.set(null)
        } catch (t: Throwable) {
            completer.setException(t)
        }
    }
}
