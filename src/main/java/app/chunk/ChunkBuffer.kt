/*
 * discard moves the read index toward the write index, and commitWritten moves the write index
 * toward the limit. Each throws IllegalArgumentException when the count is larger than the gap it
 * would cross.
 */
package app.chunk

import java.nio.ByteBuffer

/**
 * A buffer over [memory] with a read index, a write index and a write limit: bytes between read and
 * write are readable, and writes may go up to limit (at most the capacity).
 */
class ChunkBuffer(val memory: ByteBuffer) {
    class Range(var read: Int, var write: Int, var limit: Int)

    val capacity: Int = memory.limit()

    val range = Range(0, 0, capacity)

    /** Drops [count] readable bytes. */
    fun discard(count: Int) {
        /**
         * Example: with read at 2 and write at 5, up to 3 bytes can be discarded; asking for 4
         * throws.
         */
        require(count <= range.write - range.read) { "Unable to discard $count bytes: only ${range.write - range.read} available" }
        range.read += count
    }

    /** Marks [count] bytes after the write index as written. */
    fun commitWritten(count: Int) {
        require(count <= range.limit - range.write) { "Unable to commit $count bytes: only ${range.limit - range.write} free" }
        range.write += count
    }
}
