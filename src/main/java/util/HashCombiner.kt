/*
 * Combines hashes one field per call; a null value adds 0, because Kotlin's nullable hashCode
 * returns 0.
 */
package util

object HashCombiner {
    /**
     * Folds one more field into a hash: (hash + value's hash) * multiplier.
     */
    @JvmStatic
    fun combine(value: Any?, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier
}
