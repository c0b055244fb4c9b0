/*
 * Warnings carry only text; errors also carry the throwable that caused them.
 */
package app.config

/**
 * Receives the problems met while converting configuration values.
 */
interface ConfigLogger {
    fun logWarning(message: String)

    fun logError(message: String, error: Throwable)
}
