/*
 * Checks copyRange, which copies a length of bytes from a source offset to a destination offset
 * and leaves both buffers' positions where they were.
 */
package app.buffer

import java.nio.ByteBuffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class CopyRangeTest {

    private fun source() = ByteBuffer.wrap(byteArrayOf(1, 2, 3, 4, 5, 6))

    @Test
    fun heapCopyTakesTheRangeAtTheInsertIndex() {
        val dst = ByteBuffer.allocate(5)
        // Source offset 2, length 3, destination index 1: the bytes 3, 4 and 5 land in slots 1 to
        // 3, and slots 0 and 4 stay 0.
        copyRange(source(), dst, 2, 3, 1)
        assertArrayEquals(byteArrayOf(0, 3, 4, 5, 0), dst.array())
        assertEquals(0, dst.position())
    }

    @Test
    fun readOnlyCopyLeavesBothPositions() {
        val src = source().asReadOnlyBuffer()
        val dst = ByteBuffer.allocateDirect(4)
        // The same offsets hold for a read-only source and a direct destination, where there is no
        // array to copy through.
        copyRange(src, dst, 4, 2, 2)
        assertEquals(0, src.position())
        assertEquals(0, dst.position())
        assertEquals(listOf<Byte>(0, 0, 5, 6), (0 until 4).map { dst.get(it) })
    }

    @Test(expected = IllegalArgumentException::class)
    fun checkedCopyRefusesLengthsPastInt() {
        // A length far beyond both buffers makes the checked variant throw
        // IllegalArgumentException instead of copying.
        copyRangeChecked(source(), ByteBuffer.allocate(1), 0, Int.MAX_VALUE.toLong(), 0)
    }
}
