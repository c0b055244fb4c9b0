/*
 * Works on singly linked Segment chains, following next() from a starting segment. It can copy the
 * chain, find its last segment, hand each segment back to an ObjectPool, or total the readable
 * bytes. CARD_ATTRS is a fixed list of attribute ids for reading card styling.
 */
package app.support

import io.ktor.utils.io.pool.ObjectPool
import segments.Segment
import uk.syroza.cancellations.R

class SegmentChains : ServiceSupplier {

    override fun provide(): Any {
        return MeasurementFlags.flag("c")
    }

    companion object {

        @JvmField
        val INSTANCE = SegmentChains()

        @JvmField
        val CARD_ATTRS: IntArray = intArrayOf(
            android.R.attr.minWidth,
            android.R.attr.minHeight,
            R.attr.cardBackgroundColor,
            R.attr.cardCornerRadius,
            R.attr.cardElevation,
            R.attr.cardMaxElevation,
            R.attr.cardPreventCornerOverlap,
            R.attr.cardUseCompatPadding,
            R.attr.contentPadding,
            R.attr.contentPaddingBottom,
            R.attr.contentPaddingLeft,
            R.attr.contentPaddingRight,
            R.attr.contentPaddingTop,
        )

        /**
         * Returns a new chain made of each segment's duplicate(), linked in the original order.
         * A lone segment yields its duplicate() with no links changed.
         */
        @JvmStatic
        fun Segment.duplicateChain(): Segment {
            var current = this.duplicate()
            var next: Segment? = this.next() ?: return current

            // head keeps the first copy, so the whole new chain is returned while current walks to
            // its end.
            val head = current

            while (next != null) {
                val copy = next.duplicate()

                current.setNext(copy)
                current = copy

                next = next.next()
            }

            return head
        }

        @JvmStatic
        fun Segment.tail(): Segment {
            // Follows next() until it is null; a lone segment is its own tail, and the walk costs
            // one step per linked segment.
            var current = this
            while (true) {
                val next = current.next() ?: return current
                current = next
            }
        }

        /**
         * Walks the unlinkNext links starting at tail. Each link is read before recycle is called. A
         * null tail does nothing.
         */
        @JvmStatic
        fun recycleChain(tail: Segment?, pool: ObjectPool<Segment>) {
            var segment = tail
            while (segment != null) {
                val next = segment.unlinkNext()
                segment.recycle(pool)
                segment = next
            }
        }

        @JvmStatic
        fun Segment.readableBytes(): Long {
            var current = this

            // Sizes are summed as Long so that many segments cannot overflow Int. For example,
            // ranges with start 0, end 10 and start 3, end 8 give 10 + 5 = 15.
            var accumulator = 0L
            while (true) {
                val dataRange = current.range
                val size = (dataRange.end - dataRange.start).toLong()
                accumulator += size
                current = current.next() ?: return accumulator
            }
        }
    }
}
