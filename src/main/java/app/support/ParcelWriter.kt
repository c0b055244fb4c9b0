package app.support

import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.appcompat.widget.WithHint
import buffers.SegmentWriter
import bytes.ByteOutput
import calls.ResponseHost
import chains.ChainNode
import io.ktor.utils.io.ByteReadChannel
import lookup.StringLookup
import observer.ObservedCall
import segments.SegmentPool
import startables.SimpleStartable
import startables.StartableNode
import uk.syroza.cancellations.R
import java.nio.ByteBuffer
import java.util.TreeSet

class ParcelWriter : Factory, ServiceSupplier, StringLookup {
    /**
     * Returns a new, empty set on every call.
     */
    override fun create() = TreeSet<Any>()
    /**
     * Always null, whatever the arguments.
     */
    override fun lookup(first: String?, second: String?): String? = null

    override fun provide(): Any {
        return MeasurementFlags.flag("zza")
    }

    companion object {

        /**
         * Sets the hint text from the nearest [WithHint] parent when a connection exists and no hint is set yet.
         *
         * @param view the view whose parents are searched for a [WithHint].
         * @param editorInfo the editor info that receives the hint text.
         *
         */
        @JvmStatic
        fun applyHintFromParent(
            view: View,
            editorInfo: EditorInfo,
            connection: InputConnection?,
        ) {
            // apply the hint from WithHint, if not null.
            if (connection != null && editorInfo.hintText == null) {
                // The first WithHint ancestor wins, and the walk stops at the first parent that is not
                // a View. An existing hint is never replaced, and nothing happens without a
                // connection.
                var parent = view.parent
                while (parent is View) {
                    if (parent is WithHint) {
                        editorInfo.hintText = parent.hint
                        break
                    }
                    parent = parent.parent
                }
            }
        }

        /**
         * Appends a boolean value to the parcel.
         *
         * @param parcel Parcel to append this value to.
         * @param parcelFieldId field id
         * @param value boolean value to append.
         *
         */
        @JvmStatic
        fun writeBoolean(
            parcel: Parcel,
            parcelFieldId: Int,
            value: Boolean,
        ) {
            // The header packs the field id into the low 16 bits and the payload size into the
            // high 16 bits. Field 5 gives 0x00040005, followed by one 4-byte int.
            parcel.writeInt(parcelFieldId or SIZE_INT)
            parcel.writeInt(if (value) 1 else 0)
        }

        /**
         * Walks the chain starting at [root] and starts every [StartableNode] (after its child chain)
         * and every [SimpleStartable].
         *
         */
        @JvmStatic
        fun startAnimators(root: ChainNode?) {
            var currentNode = root

            while (currentNode != null) {
                when (currentNode) {
                    is StartableNode -> {
                        // recursively start animators in the child
                        startAnimators(currentNode.child)
                        // start animators in the current node
                        currentNode.start()
                    }
                    is SimpleStartable -> {
                        currentNode.start()
                    }
                }

                // Every node must be a ChainNode or null, or this cast throws. Nodes of other
                // types are not started, but the walk still follows their next link.
                currentNode = currentNode.next as ChainNode?
            }
        }

        @JvmStatic
        fun ResponseHost.createResponseObserver(content: ByteReadChannel): ObservedCall {
            // Throws when nativeObserver is null rather than building a call without an observer.
            val observer = this.nativeObserver ?: throw IllegalStateException("Fail to create response observer in different native thread.")

            return ObservedCall(observer, content, this)
        }

        /**
         * Appends a [Bundle] to the parcel. It is no-op if given `bundle` is `null`.
         *
         * @param parcel Parcel to append the given bundle.
         * @param bytesParcelFieldId Field id.
         * @param bundle bundle to append. It can be `null`.
         *
         */
        @JvmStatic
        fun writeBundle(
            parcel: Parcel,
            bytesParcelFieldId: Int,
            bundle: Bundle?,
        ) {
            if (bundle == null) return

            val sizePos = writeHeader(parcel, bytesParcelFieldId)

            parcel.writeBundle(bundle)

            writeSize(parcel, sizePos)
        }

        @JvmStatic
        fun ByteOutput.writeBuffer(bb: ByteBuffer) {
            val limit = bb.limit()

            // Each pass narrows bb's limit to what fits in the current segment, then restores it,
            // so a write never exceeds the segment's free space.
            var segment = SegmentPool.obtain(this, 1, null)
            try {
                @Suppress("DEPRECATION")
                do {
                    val rem = bb.remaining()
                    val bufferRemaining = segment.range.limit - segment.range.end
                    val amountFit = Math.min(rem, bufferRemaining)

                    val pos = bb.position()

                    bb.limit(pos + amountFit)
                    SegmentWriter.write(segment, bb)
                    bb.limit(limit)

                    // A new segment is obtained only while bytes remain. An empty bb writes once
                    // into the first segment and adds no other segment.
                    if (bb.hasRemaining()) {
                        segment = SegmentPool.obtain(this, 1, segment)
                    } else {
                        break
                    }
                } while (true)
            } finally {
                // Runs even when a write throws, releasing whichever segment was obtained last.
                SegmentPool.release(this, segment)
            }
        }

        /**
         * Appends an [IBinder] value to the parcel. It is no-op if given `value` is `null`.
         *
         * @param parcel Parcel to append this value to.
         * @param parcelFieldId Field id.
         * @param value [IBinder] value to append. It can be `null`.
         *
         */
        @JvmStatic
        fun writeBinder(
            parcel: Parcel,
            parcelFieldId: Int,
            value: IBinder?,
        ) {
            if (value == null) return

            val sizePos = writeHeader(parcel, parcelFieldId)

            parcel.writeStrongBinder(value)

            writeSize(parcel, sizePos)
        }

        @JvmStatic
        fun writeInt(
            parcel: Parcel,
            parcelFieldId: Int,
            value: Int,
        ) {
            parcel.writeInt(parcelFieldId or SIZE_INT)
            parcel.writeInt(value)
        }

        /**
         * Appends a long value to the parcel.
         *
         * @param parcel Parcel to append this value to.
         * @param parcelFieldId field id
         * @param value long value to append.
         *
         */
        @JvmStatic
        fun writeLong(
            parcel: Parcel,
            parcelFieldId: Int,
            value: Long,
        ) {
            // SIZE_LONG puts 8 in the high 16 bits, matching the 8 bytes that writeLong appends.
            parcel.writeInt(parcelFieldId or SIZE_LONG)
            parcel.writeLong(value)
        }

        /**
         * Appends a [Parcelable] value to the parcel. It is no-op if given `value` is `null`.
         *
         * @param parcel Parcel to append the given value.
         * @param parcelableParcelFieldId Field id.
         * @param value [Parcelable] value to append. It can be `null`.
         * @param flags Flags to specify how the `value` object should be written.
         *
         */
        @JvmStatic
        fun writeParcelable(
            parcel: Parcel,
            parcelableParcelFieldId: Int,
            value: Parcelable?,
            flags: Int,
        ) {
            if (value == null) return

            val sizePos = writeHeader(parcel, parcelableParcelFieldId)

            value.writeToParcel(parcel, flags)

            writeSize(parcel, sizePos)
        }

        /**
         * Appends a [String] value to the parcel. It is no-op if given `value` is `null`.
         *
         * @param parcel Parcel to append the given value.
         * @param stringParcelFieldId Field id.
         * @param value String value to append. It can be `null`.
         *
         */
        @JvmStatic
        fun writeString(
            parcel: Parcel,
            stringParcelFieldId: Int,
            value: String?,
        ) {
            if (value == null) return

            val sizePos = writeHeader(parcel, stringParcelFieldId)

            parcel.writeString(value)

            writeSize(parcel, sizePos)
        }

        /**
         * Appends a [Parcelable] array to the parcel. It is no-op if given `items` is `null`.
         *
         * @param parcel Parcel to append the given value.
         * @param parcelableArrayParcelFieldId Field id.
         * @param value [Parcelable] array to append. Null values in the array are will be written as null.
         * @param flags Flags to specify how the `items` objects should be written.
         *
         */
        @JvmStatic
        fun writeParcelableArray(
            parcel: Parcel,
            parcelableArrayParcelFieldId: Int,
            value: Array<Parcelable?>?,
            flags: Int,
        ) {
            if (value == null) return

            val sizePos = writeHeader(parcel, parcelableArrayParcelFieldId)

            val length = value.size

            // The element count comes first. A null element becomes a single 0 int instead of a
            // sized entry.
            parcel.writeInt(length)

            for (i in 0 until length) {
                val item = value[i]

                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    writeParcelableWithSize(parcel, item, flags)
                }
            }

            writeSize(parcel, sizePos)
        }

        /**
         * Appends a list of [Parcelable] objects into the given `parcel`.
         *
         * @param parcel [Parcel].
         * @param parcelableListParcelFieldId Field id.
         * @param value List of [Parcelable] items to append. Null values in the list
         * will be written as null.
         *
         */
        @JvmStatic
        fun writeParcelableList(
            parcel: Parcel,
            parcelableListParcelFieldId: Int,
            value: List<*>?,
        ) {
            if (value == null) return

            val sizePos = writeHeader(parcel, parcelableListParcelFieldId)
            val length = value.size

            parcel.writeInt(length)

            for (i in 0 until length) {
                // Every non-null element must be Parcelable, or this cast throws
                // ClassCastException. Elements are always written with flags 0.
                val item = value[i] as Parcelable?

                if (item == null) {
                    parcel.writeInt(0)
                } else {
                    writeParcelableWithSize(parcel, item, 0)
                }
            }

            writeSize(parcel, sizePos)
        }

        @JvmStatic
        fun ByteBuffer.xorInPlace(mask: ByteBuffer) {
            // Absolute get and put on slices leave the positions of both buffers unchanged. The
            // mask repeats: with a 4-byte mask, index 5 uses mask index 1. An empty mask with
            // non-empty input throws ArithmeticException from % 0.
            val input = slice()
            val maskSlice = mask.slice()
            val maskSize = maskSlice.remaining()
            val remaining = input.remaining()

            for (idx in 0 until remaining) {
                val i = input.get(idx)
                val m = maskSlice.get(idx % maskSize)

                val xor = i.toInt() xor m.toInt()

                input.put(idx, xor.toByte())
            }
        }

        /**
         * Writes the length placeholder and returns the position of it, calculated by [Parcel.dataPosition].
         *
         * After writing the contents, call [writeSize] with the returned position to update
         * the placeholder with the correct value.
         *
         * @see writeSize
         *
         */
        @JvmStatic
        fun writeHeader(
            parcel: Parcel,
            prefix: Int,
        ): Int {
            // The high 16 bits are all ones instead of a size, and the real size goes in the
            // following int. The returned position is just past that placeholder.
            parcel.writeInt(prefix or EXTRA_HEADER_MASK)
            parcel.writeInt(0) // Size place holder. Will be replaced with the actual value by writeSize.

            return parcel.dataPosition()
        }

        @JvmStatic
        fun equalsNullable(a: Any?, b: Any?): Boolean {
            // The same reference, including both null, is equal. A null a with a non-null b is not
            // equal. Otherwise a.equals(b) decides.
            if (a !== b) {
                if (a != null) {
                    return a == b
                } else {
                    return false
                }
            } else {
                return true
            }
        }

        /**
         * Writes the value of the length for a position into the field at `sizePos`.
         *
         * @see writeHeader
         *
         */
        @JvmStatic
        fun writeSize(
            parcel: Parcel,
            sizePos: Int,
        ) {
            val pos = parcel.dataPosition()

            // Example: header at 100, placeholder at 104, sizePos 108, content ending at 120. Then
            // 12 is written at 104 and the position returns to 120.
            parcel.setDataPosition(sizePos - 4) // 4 = size place holder size
            val writeSize = pos - sizePos

            parcel.writeInt(writeSize)
            parcel.setDataPosition(pos)
        }

        /**
         * Appends a [Parcelable] value to the parcel including its size.
         *
         */
        @JvmStatic
        fun writeParcelableWithSize(
            parcel: Parcel,
            value: Parcelable,
            flags: Int,
        ) {
            val sizePos = parcel.dataPosition()

            // 1 is only a placeholder, overwritten below with the byte length of the content
            // alone, excluding this int. Null elements write 0 here instead.
            parcel.writeInt(1)

            val contentPos = parcel.dataPosition()

            value.writeToParcel(parcel, flags)

            val endPos = parcel.dataPosition()

            parcel.setDataPosition(sizePos)
            parcel.writeInt(endPos - contentPos) // int size. size = number of bytes to write.
            parcel.setDataPosition(endPos)
        }

        @JvmStatic
        fun checkArgument(expression: Boolean) {
            if (!expression) {
                // Thrown without a message whenever expression is false.
                throw IllegalArgumentException()
            }
        }

        @JvmField
        val INSTANCE = ParcelWriter()

        @JvmField
        val ALT_INSTANCE = ParcelWriter()

        @JvmField
        val ACTION_ATTRS: IntArray = intArrayOf(
            android.R.attr.name,
            R.attr.action,
            R.attr.data,
            R.attr.dataPattern,
            R.attr.targetPackage,
        )

        @JvmField
        val NAV_GRAPH_ATTRS: IntArray = intArrayOf(
            R.attr.navGraph,
        )

        @JvmField
        val GRAPH_ATTRS: IntArray = intArrayOf(
            R.attr.graph,
        )

        /**
         * Field ids must fit in the low 16 bits, or they collide with these size bits when ORed.
         */
        private const val SIZE_INT: Int = 4 shl 16
        private const val SIZE_LONG: Int = 8 shl 16

        private const val EXTRA_HEADER_MASK: Int = -65536
    }
}
