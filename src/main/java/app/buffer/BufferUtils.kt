package app.buffer

import app.conversion.failLongToIntConversion
import app.support.BufferRpcUtils

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

val EMPTY: ByteBuffer = ByteBuffer.allocate(0).order(ByteOrder.BIG_ENDIAN)

/**
 * Copy [length] bytes from [source], starting at [index], into [destination], starting at [insertIndex].
 */
fun copyRange(
    source: ByteBuffer, destination: ByteBuffer,
    index: Int, length: Int,
    insertIndex: Int
) {
    // Both paths use absolute indices and never move the position or limit of either caller
    // buffer.
    if (
        source.hasArray() && destination.hasArray() &&
        !source.isReadOnly && !destination.isReadOnly
    ) {
        // Fast path for heap buffers.
        System.arraycopy(
            source.array(), source.arrayOffset() + index,
            destination.array(), destination.arrayOffset() + insertIndex,
            length
        )
    } else {
        // Slower path for read-only and direct buffers.
        val sliced = source.duplicate().apply {
            (this as Buffer).position(index)
            (this as Buffer).limit(index + length)
        }
        // Writing through a duplicate leaves the destination's position untouched, while put still
        // fills its shared content.
        destination.duplicate().apply {
            (this as Buffer).position(insertIndex)
            put(sliced)
        }
    }
}

/**
 * Same as [copyRange] with `Long` arguments; each one must stay below [Int.MAX_VALUE].
 */
fun copyRangeChecked(
    source: ByteBuffer, destination: ByteBuffer,
    index: Long, length: Long,
    insertIndex: Long
) {
    // Each value must stay below Int.MAX_VALUE so the toInt() calls below keep the exact value.
    if (index >= Int.MAX_VALUE) failLongToIntConversion(index, "offset")
    if (length >= Int.MAX_VALUE) failLongToIntConversion(length, "length")
    if (insertIndex >= Int.MAX_VALUE) failLongToIntConversion(insertIndex, "destinationOffset")
    copyRange(
        source, destination,
        index.toInt(), length.toInt(),
        insertIndex.toInt()
    )
}

/**
 * Create a slice of this buffer starting at [index] and [length] bytes long.
 */
fun ByteBuffer.slice(
    index: Int,
    length: Int
): ByteBuffer = with(BufferRpcUtils) { this@slice.sliceRegion(
    index,
    length
) }
