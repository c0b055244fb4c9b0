/*
 * Appends a buffer's bytes to a segment's memory and moves the segment's end past them.
 */
package buffers

import segments.Segment
import java.nio.ByteBuffer

/**
 * Copies bytes into a segment after its written ones.
 */
object SegmentWriter {
    /** Copies all of [source] into [segment]; throws when they do not fit before its limit. */
    @JvmStatic
    fun write(segment: Segment, source: ByteBuffer) {
        val count = source.remaining()
        require(count <= segment.range.limit - segment.range.end) { "Not enough free space in the segment to write $count bytes" }
        // A duplicate has its own position, so writing leaves the memory buffer's position
        // unchanged; source, though, is consumed.
        val target = segment.memory.duplicate()
        target.position(segment.range.end)
        target.put(source)
        segment.range.end += count
    }
}
