/*
 * One method; when and where a task runs is left to implementers.
 */
package tasks

/**
 * Takes tasks to run.
 */
interface TaskQueue {
    fun enqueue(task: Task)
}
