/*
 * Volatile, so a switch from any thread is seen by the next check.
 */
package core

/**
 * Whether analytics events are logged at all; on unless switched off.
 */
object CrashShieldSettings {
    @JvmField
    @Volatile
    var enabled = true

    @JvmStatic
    fun isEnabled(): Boolean = enabled
}
