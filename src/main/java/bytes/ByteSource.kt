package bytes

/**
 * A source of bytes that can skip ahead.
 */
interface ByteSource {
    /** Skips up to [byteCount] bytes and returns how many were skipped. */
    fun skip(byteCount: Long): Long
}
