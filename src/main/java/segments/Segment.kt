/*
 * A singly linked node over a ByteBuffer whose range starts empty, with its limit taken from the
 * buffer at construction. duplicate shares memory but copies the three bounds into its own Range,
 * so moving one copy's bounds leaves the other's alone.
 */
package segments

import io.ktor.utils.io.pool.ObjectPool
import java.nio.ByteBuffer

/**
 * A piece of a byte chain: [memory] with a readable range (start to end) and a write limit, linked to
 * the next segment of its chain.
 */
class Segment(val memory: ByteBuffer) {
    class Range(var start: Int, var end: Int, var limit: Int)

    val range = Range(0, 0, memory.limit())

    private var next: Segment? = null

    fun next(): Segment? = next

    fun setNext(segment: Segment?) {
        next = segment
    }

    /** A copy of this segment over the same memory and range, linked to nothing. */
    fun duplicate(): Segment = Segment(memory).also {
        it.range.start = range.start
        it.range.end = range.end
        it.range.limit = range.limit
    }

    /** Unlinks this segment from the next one, which it returns, so it can go back to a pool alone. */
    fun unlinkNext(): Segment? = next.also { next = null }

    fun recycle(pool: ObjectPool<Segment>) {
        pool.recycle(this)
    }
}
