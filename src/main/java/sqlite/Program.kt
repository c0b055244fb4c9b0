package sqlite

/**
 * Marks an SQLite program wrapper; it declares nothing of its own.
 */
interface Program
