package app.construct

/**
 * Makes a fresh instance of the container its implementation stands for.
 */
interface Named {
    fun construct(): Any
}
