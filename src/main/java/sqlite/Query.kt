/*
 * A single accessor; implementers return the statement as a String.
 */
package sqlite

/**
 * An SQL query: its statement text.
 */
interface Query {
    fun sql(): String
}
