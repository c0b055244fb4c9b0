package app.support2

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Debounce a lambda function
 *
 * Runs the callback and delays for 400mS before accepting more requests.
 * [runningJob] holds the running job; calls made while it is still active are ignored.
 */
class DebounceLambda<T>(private val runningJob: Ref.ObjectRef<Job?>, private val scope: CoroutineScope, private val callback: (T) -> Unit) : (T) -> Unit {
    override fun invoke(value: T) {
        val job = runningJob.element
        // A job still running, including its 400 ms delay, blocks new calls; those values are
        // dropped, not queued.
        if (job == null || job.isCompleted) {
            runningJob.element = scope.launch {
                callback(value)
                delay(400L)
            }
        }
    }
}
