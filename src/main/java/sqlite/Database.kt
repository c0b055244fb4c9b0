package sqlite

/**
 * Marks an SQLite database wrapper; it declares nothing of its own.
 */
interface Database
