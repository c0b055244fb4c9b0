/*
 * create is typed Any, leaving callers to cast the result.
 */
package app.support

/**
 * Makes a fresh instance of what its implementation stands for.
 */
interface Factory {
    fun create(): Any
}
