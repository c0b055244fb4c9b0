/*
 * Grows a forward-linked chain of segments at its tail and can trim an empty tail back off.
 */
package bytes

import segments.Segment
import java.nio.ByteBuffer

/**
 * Bytes written into a chain of segments of [segmentSize] bytes (larger where one write needs more).
 */
class ByteOutput(private val segmentSize: Int = 4096) {
    var head: Segment? = null
        private set
    var tail: Segment? = null
        private set

    /** The last segment when it has [minSize] bytes free, else a new one linked after it. */
    fun writableSegment(minSize: Int): Segment {
        val last = tail
        if (last != null && last.range.limit - last.range.end >= minSize) return last
        // A write bigger than segmentSize gets a segment of its own size: with the default 4096,
        // minSize 10000 allocates 10000 bytes.
        val segment = Segment(ByteBuffer.allocate(maxOf(segmentSize, minSize)))
        if (last == null) head = segment else last.setNext(segment)
        tail = segment
        return segment
    }

    /** Unlinks the last segment when nothing was written into it. */
    fun dropEmptyTail() {
        val last = tail ?: return
        if (last.range.end != last.range.start) return
        if (head === last) {
            head = null
            tail = null
            return
        }
        // The list links only forward, so the segment before the tail is found by walking from
        // head.
        var before = head!!
        while (before.next() !== last) before = before.next()!!
        before.setNext(null)
        tail = before
    }
}
