/*
 * state is volatile, so replacing the PendingTask default is seen across threads.
 */
package scheduler

import tasks.PendingTask
import tasks.Task
import tasks.TaskState

/**
 * Dispatches tasks by its [state]; tasks that came while it was pending wait in [pending].
 */
class TaskScheduler(@Volatile var state: TaskState = PendingTask) {
    val pending = ArrayList<Task>()
}
