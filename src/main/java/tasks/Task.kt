/*
 * A fun interface, so Kotlin callers may pass a lambda.
 */
package tasks

/**
 * A unit of work a scheduler dispatches.
 */
fun interface Task {
    fun run()
}
