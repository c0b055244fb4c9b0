/*
 * Any thread may write the concurrent map directly, and flag then returns the latest value stored
 * under that name.
 */
package app.support

import java.util.concurrent.ConcurrentHashMap

/**
 * The measurement flags the support helpers supply. The shrunk build read them from Google Analytics'
 * flag store, which this app does not ship: here [values] holds each flag's value by name, and a flag
 * nobody set reads 0.
 */
object MeasurementFlags {
    @JvmField
    val values: MutableMap<String, Long> = ConcurrentHashMap()

    @JvmStatic
    fun flag(name: String): Long = values[name] ?: 0L
}
