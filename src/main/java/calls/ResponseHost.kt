/*
 * Declares only a nullable, untyped observer property; implementers choose what it holds.
 */
package calls

/**
 * A call whose response can be observed; [nativeObserver] is set only on the thread that may observe it.
 */
interface ResponseHost {
    val nativeObserver: Any?
}
