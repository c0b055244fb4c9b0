/*
 * A strategy per scheduler mode; PendingTask, TaskScheduler's default, ignores every task it is
 * given.
 */
package tasks

/**
 * What a scheduler does with a task in its current state.
 */
interface TaskState {
    fun dispatch(task: Task)
}

/** Not ready yet: tasks wait in the scheduler's pending list instead of running. */
object PendingTask : TaskState {
    override fun dispatch(task: Task) {}
}
