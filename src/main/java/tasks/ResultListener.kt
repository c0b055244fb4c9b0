/*
 * One callback taking an untyped result that may be null.
 */
package tasks

/**
 * Receives the result of a finished call.
 */
interface ResultListener {
    fun onResult(response: Any?)
}
