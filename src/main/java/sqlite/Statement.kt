package sqlite

/**
 * Marks an SQLite statement wrapper; it declares nothing of its own.
 */
interface Statement
