package app.transition

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener
import scheduler.TaskScheduler
import tasks.PendingTask
import tasks.Task
import tasks.TaskQueue

/**
 * target must be a TaskScheduler for enqueue and a (String, Bundle) function for onFragmentResult.
 * Otherwise the cast throws.
 */
internal class FunctionBridge(private val target: Any) : TaskQueue, FragmentResultListener
{
    override fun enqueue(task: Task)
    {
        val stateMachine = target as TaskScheduler

        stateMachine.apply {
            // Holding the scheduler's lock keeps the state check, queueing and dispatch together
            // against other callers that lock it.
            synchronized(this) {
                if (state is PendingTask)
                {
                    pending.add(task)
                }

                state.dispatch(task)
            }
        }
    }

    override fun onFragmentResult(key: String, bundle: Bundle)
    {
        val function = target as Function2<String, Bundle, Unit>

        // The key comes first, matching the function's parameter order.
        function.invoke(key, bundle)
    }
}
