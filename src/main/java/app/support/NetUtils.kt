/*
 * Collects networking and encoding helpers in one singleton. These cover applying socket options
 * to NIO channels by channel kind, turning configuration strings into typed values, reading
 * integer system properties, writing request headers through a callback, bounded copies between
 * byte buffers and between chunk buffers, and one step of a character encoder. Both copy helpers
 * advance the positions on both sides and return the number of bytes moved. encode reads and
 * advances the shared EncodeState, emitting either a packed digit pair, a mode-switch marker or
 * one shifted character per call. The ObjectConstructor and ServiceSupplier members return a new
 * deque and a flag value.
 */
package app.support

import app.buffer.copyRange
import app.chunk.ChunkBuffer
import app.config.ConfigLogger
import app.construct.ObjectConstructor
import encoding.EncodeState
import encoding.Encoder
import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import io.ktor.http.URLProtocol
import net.jalvovia.body.OutgoingContent
import net.socket.SocketOptions
import net.socket.SocketReflection
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.nio.ByteBuffer
import java.nio.channels.DatagramChannel
import java.nio.channels.SelectableChannel
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.charset.Charset
import java.nio.charset.UnsupportedCharsetException
import java.util.ArrayDeque

object NetUtils : ServiceSupplier, ObjectConstructor, Encoder {
    @JvmStatic
    @Throws(IOException::class, IllegalAccessException::class, InvocationTargetException::class)
    public fun applyOptions(
        channel: SelectableChannel,
        options: SocketOptions
    ) {

        // The three branches match disjoint channel classes, so at most one applies; any other
        // SelectableChannel is left untouched.
        if (channel is SocketChannel) {
            val socket = channel.socket()

            if (options.trafficClass != 0.toByte()) {
                // The byte is masked to 0..255 so that a negative stored value keeps its bit
                // pattern: -32 becomes 224. A value of zero leaves the socket's default in place.
                socket.trafficClass = (options.trafficClass.toInt() and 0xff)
            }
            // For stream sockets reuseAddress is always written, false included, while the server
            // and datagram branches only ever switch it on.
            socket.reuseAddress = options.reuseAddress

            if (options.reflect) {
                val reusePort = SocketReflection.instance()
                // Passes the object from SocketReflection.instance() and true to the reflected
                // method; the !! throws NullPointerException if that method is null.
                SocketReflection.socketMethod!!.invoke(channel, reusePort, true)
            }
            if (options is SocketOptions.Buffers) {
                // A size of zero or less keeps the existing buffer size.
                if (options.receiveBuffer > 0)
                    socket.receiveBufferSize = options.receiveBuffer
                if (options.sendBuffer > 0) socket.sendBufferSize = options.sendBuffer
            }
            if (options is SocketOptions.Tcp) {
                // A negative soLinger leaves lingering untouched; 0 or more enables it with that
                // timeout in seconds.
                if (options.soLinger >= 0) socket.setSoLinger(true, options.soLinger)
                // keepAlive has three states: null keeps the current setting, while true or false
                // overrides it.
                if (options.keepAlive != null) socket.keepAlive = options.keepAlive!!
                socket.tcpNoDelay = options.tcpNoDelay
            }
        }
        // Server sockets only take address reuse and the reflected option; buffer and TCP settings
        // are not applied in this branch.
        if (channel is ServerSocketChannel) {
            val socket = channel.socket()
            if (options.reuseAddress) {
                socket.reuseAddress = options.reuseAddress
            }

            if (options.reflect) {
                val reusePort = SocketReflection.instance()
                SocketReflection.serverSocketMethod!!.invoke(channel, reusePort, true)
            }
        }
        if (channel is DatagramChannel) {
            val socket = channel.socket()
            if (options.trafficClass != 0.toByte()) {
                socket.trafficClass = (options.trafficClass.toInt() and 0xff)
            }
            if (options.reuseAddress) {
                socket.reuseAddress = options.reuseAddress
            }

            if (options.reflect) {
                val reusePort = SocketReflection.instance()
                SocketReflection.datagramMethod!!.invoke(channel, reusePort, true)
            }
            if (options is SocketOptions.Udp) {
                socket.broadcast = options.broadcast
            }

            // Buffer sizes follow the same greater-than-zero rule as for stream sockets.
            if (options is SocketOptions.Buffers) {
                if (options.receiveBuffer > 0) socket.receiveBufferSize = options.receiveBuffer
                if (options.sendBuffer > 0) socket.sendBufferSize = options.sendBuffer
            }
        }
    }

    @JvmStatic
    public fun checkProvidedNotNull(value: Any?) {
        if (value == null) {
            throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        }
    }

    /**
     * @param a     A value to check
     * @param floor The floor value
     * @param ceil  The ceiling value
     * @return `a` if it's within `floor` and `ceil`,
     * `floor` if `a` is lower than `floor` and
     * `ceil` otherwise
     */
    @JvmStatic
    public fun clamp(a: Int, floor: Int, ceil: Int): Int {
        // floor is checked first, so when floor exceeds ceil the result is floor for any a below
        // floor and ceil otherwise. For example, clamp(15, 0, 10) gives 10 and clamp(5, 8, 3)
        // gives 8.
        if (a < floor) {
            return floor
        }
        return if (a > ceil) {
            ceil
        } else a
    }

    /**
     * Parameter list used to look up a static valueOf(String) method by reflection.
     */
    @JvmField
    val STRING_PARAM_TYPES = arrayOf<Class<*>>(
        String::class.java
    )

    /**
     * Parses the given string.
     *
     * @param logger Class logger.
     * @param type   Type to process.
     * @param value  Value to convert.
     * @return Converted value.
     */
    @JvmStatic
    public fun parseValue(logger: ConfigLogger, type: Class<*>?, value: String?): Any? {
        // A null value returns null before type is touched; otherwise a null type throws
        // NullPointerException at the !! below.
        if (null == value) return null
        val trimmed = value.trim()

        // String or derivative.
        if (String::class.java.isAssignableFrom(type!!)) return trimmed

        // Process basic types.
        if (Integer.TYPE.isAssignableFrom(type)) return trimmed.toInt()
        // Like the int check above, these match only primitive types, so a boxed Long or Integer
        // falls through to the valueOf lookup. Malformed numbers throw NumberFormatException.
        if (java.lang.Long.TYPE.isAssignableFrom(type)) return trimmed.toLong()
        if (java.lang.Float.TYPE.isAssignableFrom(type)) return trimmed.toFloat()
        if (java.lang.Double.TYPE.isAssignableFrom(type)) return trimmed.toDouble()
        if (java.lang.Boolean.TYPE.isAssignableFrom(type)) {
            // Only "true" and "false", in any letter case, are accepted. Any other text, such as
            // "yes", falls through the later checks; these find no static valueOf on a primitive,
            // so the result is null.
            if ("true".equals(trimmed, ignoreCase = true)) return java.lang.Boolean.TRUE
            if ("false".equals(trimmed, ignoreCase = true)) return java.lang.Boolean.FALSE
        }

        // Enum constant.
        if (type.isEnum) {
            val constants = type.enumConstants
            // Enum names must match exactly, case included; no match throws
            // IllegalArgumentException.
            for (constant in constants) if ((constant as Enum<*>).name == trimmed) return constant
            throw IllegalArgumentException("No enum constant " + type.canonicalName + '.'.toString() + trimmed)
        }

        // Other types.
        var valueMethod: Method? = null
        try {
            // Lookup failures are swallowed, so a type without a public valueOf(String) moves on
            // to the Charset check.
            valueMethod = type.getMethod("valueOf", *STRING_PARAM_TYPES)
        } catch (ignored: NoSuchMethodException) {
        } catch (ignored: SecurityException) {
        }

        // Get value.
        if (valueMethod != null && Modifier.isStatic(valueMethod.modifiers)) {
            var res: Any? = null
            try {
                // Any failure inside valueOf, such as a malformed number passed to Integer, is
                // logged as a warning and yields null instead of an exception.
                res = type.getMethod("valueOf", *STRING_PARAM_TYPES).invoke(null, trimmed)
            } catch (e: Exception) {
                logger.logWarning("Failed to invoke valueOf{} method in class [" + type.name + "] with value [" + trimmed + "]")
            }
            return res
        }
        // Charset has no static valueOf(String), so charset types arrive here; an unsupported name
        // is logged as an error and gives null.
        if (Charset::class.java.isAssignableFrom(type)) {
            var res: Charset? = null
            try {
                res = Charset.forName(trimmed)
            } catch (e: UnsupportedCharsetException) {
                logger.logError("Failed to get charset [$value]", e)
            }
            return res
        }

        // Failed to convert value.
        return null
    }

    /**
     * @param name         The name of the property.
     * @param defaultValue The default value to use if the property is not set.
     * @return The value of the property as an [Int] or the default value.
     */
    @JvmStatic
    public fun getIntProperty(defaultValue: Int, name: String): Int {
        val prop: String?
        var result = defaultValue
        try {
            // The key is the name with the prefix io.ktor.utils.io., so name x reads
            // io.ktor.utils.io.x. A SecurityException from the lookup returns the default.
            prop = System.getProperty("io.ktor.utils.io.$name")
        } catch (ignore: SecurityException) {
            return result
        }
        if (prop != null) {
            // A missing or non-integer value keeps defaultValue.
            result = prop.toIntOrNull() ?: return result
        }
        return result
    }

    @JvmStatic
    public fun URLProtocol.isSecure(): Boolean {
        // Compares exact lowercase names only; any other protocol, such as http or ws, counts as
        // not secure.
        return name == "https" || name == "wss"
    }

    @JvmStatic
    public fun writeHeaders(
        requestHeaders: Headers,
        content: OutgoingContent,
        block: (String, String) -> Unit
    ) {
        // Request headers are added first and content headers after them, so a name present in
        // both carries both sets of values.
        val builder = HeadersBuilder(0)
        builder.apply {
            appendAll(requestHeaders)
            appendAll(content.headers)
        }
        builder.build().forEach { name, values ->
            // Content-Type and Content-Length are written separately below
            if (name == "Content-Length" || name == "Content-Type") return@forEach
            // The values of one header are joined into a single string with ";": values a and b
            // are passed as a;b.
            block(name, values.joinToString(";"))
        }

        // The default User-Agent is sent only when neither header set has one; otherwise the loop
        // above has already passed it on.
        if (requestHeaders["User-Agent"] == null && content.headers["User-Agent"] == null) {
            block("User-Agent", "Ktor client")
        }

        // The typed contentType property takes precedence over a Content-Type entry in
        // content.headers. Request headers are not consulted for these two names.
        val contentTypeHeader =
            content.contentType?.toString() ?: content.headers["Content-Type"]
        val contentLengthHeader =
            content.contentLength?.toString() ?: content.headers["Content-Length"]

        // These two are emitted last, and only when a value was found.
        contentTypeHeader?.let { block("Content-Type", it) }
        contentLengthHeader?.let { block("Content-Length", it) }
    }

    /**
     * Copies bytes from the source [src] buffer to the destination [dst] buffer,
     * at most [limit] bytes. Returns the number of bytes copied.
     */
    @JvmStatic
    public fun copyBuffer(src: ByteBuffer, dst: ByteBuffer, limit: Int): Int {
        // count is the smallest of limit and the bytes left in each buffer: with 10 left in src, 6
        // in dst and a limit of 8, count is 6.
        val count = minOf(limit, minOf(src.remaining(), dst.remaining()))

        // When all of src fits, a plain put copies it.
        if (count == src.remaining()) {
            dst.put(src)
        } else {
            val oldLimit = src.limit()
            // put(ByteBuffer) would throw BufferOverflowException if src held more than dst could
            // take. src's limit is therefore cut to exactly count bytes for the copy and restored
            // afterwards, and both positions end up advanced by count.
            src.limit(src.position() + count)
            dst.put(src)
            src.limit(oldLimit)
        }

        return count
    }

    @JvmStatic
    public fun appendChunk(dst: ChunkBuffer, src: ChunkBuffer, limit: Int): Int {
        val srcRange = src.range
        // Takes the readable bytes between src's read and write indices, capped at limit.
        val copyCount = minOf(srcRange.write - srcRange.read, limit)
        val dstRange = dst.range
        val dstLimit = dstRange.limit
        val dstWrite = dstRange.write
        val writeRemaining = dstLimit - dstWrite
        // When the room before dst's limit does not exceed copyCount, the tail between limit and
        // capacity is counted as well. capacity - limit + writeRemaining equals capacity - write,
        // and too little room throws IllegalArgumentException.
        if (writeRemaining <= copyCount) {
            val capacity = dst.capacity
            require(capacity - dstLimit + writeRemaining >= copyCount) { "Can't append buffer: not enough free space at the end" }
            // the write runs past the limit, so the reserved end gap is released
            if (dstWrite + copyCount - dstLimit > 0) {
                // With capacity 100, limit 92, write 90 and copyCount 5, there are 2 free bytes
                // before the limit and 10 before capacity; since 90+5 passes 92, the limit moves
                // to 100.
                dstRange.limit = capacity
            }
        }

        // The src.range.read argument is evaluated before discard runs, so the copy starts at the
        // old read position. discard then advances src's read index, and commitWritten advances
        // dst's write index by the same count.
        copyRange(
            src.memory,
            dst.memory,
            srcRange.read,
            copyCount,
            dstWrite
        )
        src.discard(copyCount)
        dst.commitWritten(copyCount)

        return copyCount
    }

    override fun encode(state: EncodeState) {
        val pos = state.pos
        val input = state.input
        val length = input.length

        // Counts consecutive digits starting at pos; only whether there are at least two is used
        // below.
        var digits = 0

        var symbol = if (pos >= length) null else input[pos]
        while (symbol != null && symbol in '0'..'9' && pos + digits < length) {
            digits++
            symbol = if (pos + digits >= length) null else input[pos + digits]
        }

        // two consecutive digits are packed into a single codeword
        if (digits >= 2) {
            // state.pos equals pos here, so these are the first two counted digits.
            val digit1 = input[state.pos].code
            val digit2 = input[state.pos + 1].code
            if (digit1 !in '0'.code..'9'.code || digit2 !in '0'.code..'9'.code) {
                throw IllegalArgumentException("not digits: ${digit1.toChar()}${digit2.toChar()}")
            }

            val v1 = digit1 - '0'.code
            val v2 = digit2 - '0'.code
            val chunkIntegerValue = v1 * 10 + v2
            // Pairs 00..99 map to codes 130..229: "47" emits 130+47=177 and consumes two
            // characters.
            state.emit((130 + chunkIntegerValue).toChar())
            state.pos += 2
            return
        }

        val c = state.currentChar

        // switch to another encodation mode when the look-ahead asks for one
        val mode = SequenceUtils.lookAhead(state.pos, 0, input)
        if (mode != 0) {
            when (mode) {
                1 -> {
                    state.emit('æ')
                    state.mode = 1
                }
                2 -> {
                    state.emit('ï')
                    state.mode = 2
                }
                3 -> {
                    state.emit('î')
                    state.mode = 3
                }
                4 -> {
                    state.emit('ð')
                    state.mode = 4
                }
                5 -> {
                    state.emit('ç')
                    state.mode = 5
                }
                else -> {
                    // Any nonzero result outside 1..5 throws IllegalStateException.
                    throw IllegalStateException("Illegal mode: $mode")
                }
            }
            return
        }

        // Characters for which SequenceUtils.isExtendedAscii is true take two codes: a marker,
        // then code - 128 + 1, so code 200 becomes 73.
        if (SequenceUtils.isExtendedAscii(c)) {
            state.emit('ë')
            state.emit((c.code - 128 + 1).toChar())
            state.pos++
        } else {
            // Other characters emit their code plus one: 'A' (65) becomes 66.
            state.emit(c.plus(1))
            state.pos++
        }
    }

    override fun construct(): Any {
        // Each call returns a new, empty deque.
        return ArrayDeque<Any?>()
    }

    override fun provide(): Any {
        // Delegates to MeasurementFlags.flag with the key "k" and converts the result with
        // toInt().
        return MeasurementFlags.flag("k").toInt()
    }
}
