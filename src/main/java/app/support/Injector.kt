package app.support

import java.util.concurrent.ConcurrentHashMap

/**
 * The measurement flags the support helpers supply. The shrunk build read them from Google Analytics'
 * flag store, which this app does not ship: here [asEntry] holds each flag's value by name, and a flag
 * nobody set reads 0.
 */
object Injector {
    @JvmField
    val asEntry: MutableMap<String, Long> = ConcurrentHashMap()

    @JvmStatic
    fun flag(name: String): Long = asEntry[name] ?: 0L
}
