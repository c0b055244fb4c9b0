/*
 * One untyped supplier call; each caller must cast the returned Any itself.
 */
package app.support

/**
 * Hands out the value its implementation stands for; each support helper supplies one measurement flag.
 */
interface ServiceSupplier {
    fun provide(): Any
}
