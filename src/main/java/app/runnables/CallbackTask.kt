package app.runnables

import android.util.Log
import animation.AnimationTask
import com.google.firebase.messaging.t0_2
import logging.ErrorLogger

/**
 * Kind 1 hands the target to c_2.b. Kind 2 delivers an AnimationTask result. Any other kind logs a
 * timed-out messaging intent.
 */
class CallbackTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as TransactionQueryCallback
                callback.javaClass
                emptyList<Any>()
                throw NullPointerException()
            }
            1 -> {
                androidx.work.impl.background.systemalarm.c_2.b(target as androidx.work.impl.background.systemalarm.c_2)
            }
            2 -> {
                val task = target as AnimationTask
                val layer = task.result
                // Nothing happens while no result is set.
                if (layer != null) {
                    val value = layer.value
                    if (value != null) {
                        synchronized(task) {
                            // Listeners are called from a snapshot, so a listener that adds or
                            // removes listeners does not disturb the loop.
                            for (f in java.util.ArrayList(task.successListeners)) {
                                f.onResult(value)
                            }
                        }
                    } else {
                        val error = layer.exception
                        synchronized(task) {
                            val it = java.util.ArrayList(task.failureListeners)
                            // A failure with no failure listener is logged as a warning, not
                            // silently dropped.
                            if (it.isEmpty()) {
                                ErrorLogger.warning("Lottie encountered an error but no failure listener was added:", error)
                            } else {
                                for (f2 in it) {
                                    f2.onResult(error)
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                val request = target as t0_2.a_2
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.a.action + " Releasing WakeLock.")
                val pending = request.b
                pending.d(null)
            }
        }
    }
}
