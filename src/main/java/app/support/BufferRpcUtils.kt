/*
 * Turns an RPC response into either a Bundle result or an IOException. Its companion holds
 * stateless helpers. Two ByteBuffer copy routines read either from a fixed source index or from
 * the source's remaining bytes, and the slower of them uses the absolute-range slice. There is
 * also a strict skip on a ktor Input, and a routine that derives a property name from an
 * accessor's method name.
 */
package app.support

import android.os.Bundle
import android.util.Log
import app.buffer.copyRange
import io.ktor.utils.io.core.Input
import rpc.RpcCall
import rpc.RpcResponse
import java.io.IOException
import java.lang.reflect.Method
import java.nio.ByteBuffer
import java.nio.ByteOrder

class BufferRpcUtils : ServiceSupplier, RpcCall<Bundle> {

    @Throws(IOException::class)
    override fun handleResponse(response: RpcResponse<*>): Bundle? {
        // On failure, the cause is logged only when the Rpc tag is loggable at DEBUG, then thrown
        // wrapped with the message SERVICE_NOT_AVAILABLE. A successful result that is not a Bundle
        // fails the cast with ClassCastException.
        if (response.isSuccessful) {
            return response.result() as Bundle?
        } else {
            if (Log.isLoggable("Rpc", Log.DEBUG)) {
                val message = response.cause().toString()
                Log.d("Rpc", "Error making request: $message")
            }
            throw IOException("SERVICE_NOT_AVAILABLE", response.cause())
        }
    }

    override fun provide(): Any {
        return MeasurementFlags.flag("B")
    }

    companion object {

        @JvmField
        val INSTANCE = BufferRpcUtils()

        @JvmField
        val ALT_INSTANCE = BufferRpcUtils()

        @JvmStatic
        fun copyToBuffer(source: ByteBuffer, destBuff: ByteBuffer, offset: Int) {
            // Exactly destBuff.remaining() bytes are copied, read from absolute index offset in
            // source whatever source's position is. destBuff's position advances by that count,
            // while source's own position and limit stay as they were, since only a duplicate of
            // it is moved.
            val capacity = destBuff.remaining()

            if (source.hasArray() && !source.isReadOnly && destBuff.hasArray() && !destBuff.isReadOnly) {
                val destPos = destBuff.position()

                val sourceArray = source.array()
                val sourceArrayOffset = source.arrayOffset()

                val destArray = destBuff.array()
                val destArrayOffset = destBuff.arrayOffset()

                System.arraycopy(sourceArray, sourceArrayOffset + offset, destArray, destArrayOffset + destPos, capacity)

                destBuff.position(destPos + capacity)
            } else {
                val src = source.duplicate()
                src.limit(capacity + offset)
                src.position(offset)
                destBuff.put(src)
            }
        }

        @JvmStatic
        fun copyRemaining(source: ByteBuffer, dest: ByteBuffer, destOffset: Int) {
            if (source.hasArray() && !source.isReadOnly) {
                val array = source.array()
                val arrayOffset = source.arrayOffset()
                val pos = source.position()
                val remaining = source.remaining()
                // The slice starts at source's current position, so index 0 is the next unread
                // byte. Source is then marked fully read, matching the other path, where put
                // consumes it.
                val slice = ByteBuffer.wrap(array, arrayOffset + pos, remaining).slice().order(ByteOrder.BIG_ENDIAN)

                copyRange(slice, dest, 0, remaining, destOffset)

                source.position(source.limit())
            } else {
                dest.sliceRegion(destOffset, source.remaining()).put(source)
            }
        }

        @JvmStatic
        fun ByteBuffer.sliceRegion(offset: Int, length: Int): ByteBuffer = duplicate().apply {
            // The offset is absolute within the receiver, so offset 4 and length 3 give a
            // three-byte view of indexes 4 to 6 that shares content. The receiver's own position
            // and limit are left untouched.
            position(offset)
            limit(offset + length)
        }.slice()

        @JvmStatic
        fun Input.skipExactly(byteCount: Int) {
            // discard can stop early at end of input, so a short count throws instead of silently
            // skipping less.
            val skipped = discard(byteCount.toLong())
            if (skipped != byteCount.toLong()) {
                throw IllegalStateException("Only $skipped bytes were discarded of $byteCount requested")
            }
        }

        /** Returns the name of the property stored in `method`, or null if no conventional name can be found. */
        @JvmStatic
        fun propertyName(method: Method): String? {
            val methodName = method.name

            // Prefixes are tried in the order get, set, is, add, and the first match wins. So
            // getFooBar gives fooBar, isDone gives done, getURL keeps URL, and a name with none of
            // these prefixes yields null.
            var baseName = getPropertyName(methodName, "get")
            if (baseName == null) {
                baseName = getPropertyName(methodName, "set")
            }
            if (baseName == null) {
                baseName = getPropertyName(methodName, "is")
            }
            if (baseName == null) {
                baseName = getPropertyName(methodName, "add")
            }

            return decapitalize(baseName)
        }

        @JvmStatic
        fun getPropertyName(methodName: String, prefix: String): String? =
            if (methodName.startsWith(prefix)) methodName.substring(prefix.length) else null

        /** Lower-cases the first character unless the first two characters are both upper case. */
        @JvmStatic
        fun decapitalize(name: String?): String? {
            if (name == null) return null
            if (name.isEmpty() || name.length > 1 && name[1].isUpperCase() && name[0].isUpperCase()) return name

            val chars = name.toCharArray()
            chars[0] = chars[0].lowercaseChar()
            return String(chars)
        }
    }
}
