/*
 * construct is typed Any, so callers cast the result to the container they expect.
 */
package app.construct

/**
 * Makes a fresh instance of the container its implementation stands for.
 */
interface ObjectConstructor {
    fun construct(): Any
}
