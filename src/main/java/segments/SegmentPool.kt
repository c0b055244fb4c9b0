/*
 * Static wrappers over ByteOutput, reachable from Java through @JvmStatic; obtain delegates to
 * writableSegment, and release acts only on the tail.
 */
package segments

import bytes.ByteOutput

/**
 * Hands out the segment of an output that the next bytes go into, and takes it back after writing.
 */
object SegmentPool {
    /** A segment of [output] with at least [minSize] bytes free; [previous] is the one filled before. */
    @JvmStatic
    fun obtain(output: ByteOutput, minSize: Int, previous: Segment?): Segment = output.writableSegment(minSize)

    /** Takes [segment] back from writing: left empty, it is dropped from [output]. */
    @JvmStatic
    fun release(output: ByteOutput, segment: Segment) {
        // Compared by identity; a segment that is no longer the tail is left as is.
        if (segment === output.tail) output.dropEmptyTail()
    }
}
