package app.conversion

/**
 * Fails a Long [value] (of the argument [name]) that does not fit in an Int.
 */
fun failLongToIntConversion(value: Long, name: String): Nothing =
    throw IllegalArgumentException("Long value $value of $name doesn't fit into 32-bit integer")
