/*
 * A one-method contract whose two keys and answer are all nullable.
 */
package lookup

/**
 * Looks up a string by two keys; null when there is none.
 */
interface StringLookup {
    fun lookup(first: String?, second: String?): String?
}
