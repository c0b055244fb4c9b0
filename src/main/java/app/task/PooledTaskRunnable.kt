package app.task

import android.app.job.JobParameters
import android.database.SQLException
import android.util.Log
import androidx.appcompat.app.AppLocalesStorageHelper
import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import app.runnables.r
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import y5.y_2

class PooledTaskRunnable(val taskId: Int, val target: Any, val argument: Any?) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskId) {
            0x0 -> {
                val executor = target as AppLocalesStorageHelper.SerialExecutor
                val runnable = argument as Runnable
                try {
                    runnable.run()
                } finally {
                    // In finally, so the serial queue moves to the next task even when this one
                    // throws. Otherwise later tasks would stall.
                    executor.scheduleNext()
                }
            }
            0x1 -> {
                val transitionInfo = target as DefaultSpecialEffectsController.TransitionInfo
                val operation = argument as SpecialEffectsController.Operation
                transitionInfo.completeSpecialEffect()
                // Logged only when FragmentManager verbose logging is enabled.
                if (FragmentManager.isLoggingEnabled(Log.VERBOSE)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
            }
            0x2 -> {
                val database = target as r
                val sql = argument as String
                emptyList<Any?>()
                throw NullPointerException()
            }
            0x3 -> {
                val accessTokenAppId = target as k5.a_2
                val appEvent = argument as k5.d_2
                if (!d6.a_2.b(k5.j_2::class.java)) {
                    try {
                        val appEventCollection = k5.j_2.c
                        synchronized(appEventCollection) {
                            appEventCollection.h(accessTokenAppId)?.a(appEvent)
                        }
                        // Outside EXPLICIT_ONLY mode, the flush is immediate once the count
                        // exceeds k5.j_2.b. Otherwise one flush is scheduled 15 seconds out, and
                        // only if none is pending.
                        if (k5.p_2.a_2.b() != k5.m_2.EXPLICIT_ONLY &&
                            k5.j_2.c.g() > k5.j_2.b) {
                            k5.j_2.d(k5.x_2.EVENT_THRESHOLD)
                        } else if (k5.j_2.e == null) {
                            k5.j_2.e = k5.j_2.d.schedule(k5.j_2.f, 15L, TimeUnit.SECONDS)
                        }
                    } catch (throwable: Throwable) {
                        // Any throwable is handed to d6.a_2.a instead of propagating. The d6.a_2.b
                        // check above skips the whole block.
                        d6.a_2.a(k5.j_2::class.java, throwable)
                    }
                }
            }
            0x4 -> {
                val callback = target as y_2.b_2
                callback.onSuccess()
            }
            0x5 -> {
                val jobInfoSchedulerService = target as JobInfoSchedulerService
                val jobParameters = argument as JobParameters
                // false tells JobScheduler not to reschedule this job.
                jobInfoSchedulerService.jobFinished(jobParameters, false)
            }
            0x6 -> {
                val lazySet = target as aa.q_2<Any?>
                val provider = argument as ya.b_2<Any?>
                synchronized(lazySet) {
                    val values = lazySet.b
                    // While lazySet.b is null the provider itself is queued. Once b exists, the
                    // provider's get() result is added directly.
                    if (values == null) {
                        lazySet.a.add(provider)
                    } else {
                        values.add(provider.get())
                    }
                }
            }
            else -> {
                val sender = target as ma.c_2
                val countDownLatch = argument as CountDownLatch
                try {
                    val transport = sender.h
                    val priority = n6.d_2.HIGHEST
                    // Only a q6.u_2 transport is sent to. Any other type just logs a warning, at
                    // WARN level and only if loggable.
                    if (transport is q6.u_2<*>) {
                        val transportContext = transport.a.e(priority)
                        q6.w_2.a().d.a(transportContext, 1)
                    } else {
                        val tag = u6.a_2.c("ForcedSender")
                        if (Log.isLoggable(tag, Log.WARN)) {
                            Log.w(tag, String.format("Expected instance of `TransportImpl`, got `%s`.", transport))
                        }
                    }
                } catch (e: SQLException) {
                    /* Ignore */
                }
                // Reached after a send or an SQLException, so the waiter is released. Any other
                // exception propagates and skips the countdown.
                countDownLatch.countDown()
            }
        }
    }
}
