/*
 * Keys and values are untyped, so callers must check or cast what they read.
 */
package app.attributes

/**
 * Exposes the attributes its implementation carries, if any.
 */
interface AttributeHolder {
    fun attributes(): Map<*, *>?
}
