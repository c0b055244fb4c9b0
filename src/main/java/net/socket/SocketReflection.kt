/*
 * Each reflective handle is looked up once, when the object is first initialized, and exposed
 * through @JvmField and @JvmStatic so Java reads it as a static member. Every lookup failure
 * becomes null, so callers test for null rather than catch.
 */
package net.socket

import java.lang.reflect.Method
import java.net.SocketOption
import java.net.StandardSocketOptions
import java.nio.channels.DatagramChannel
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel

/**
 * Reaches SO_REUSEPORT, which not every platform declares, and each channel kind's setOption by
 * reflection: whatever this runtime lacks is null.
 */
object SocketReflection {
    @JvmField
    val socketMethod: Method? = setOption(SocketChannel::class.java)

    @JvmField
    val serverSocketMethod: Method? = setOption(ServerSocketChannel::class.java)

    @JvmField
    val datagramMethod: Method? = setOption(DatagramChannel::class.java)

    /** The SO_REUSEPORT option, or null where the platform has none. */
    @JvmStatic
    fun instance(): Any? = try {
        StandardSocketOptions::class.java.getField("SO_REUSEPORT").get(null)
    } catch (e: NoSuchFieldException) {
        null
    }

    private fun setOption(type: Class<*>): Method? = try {
        // getMethod also finds a public setOption inherited from a supertype.
        type.getMethod("setOption", SocketOption::class.java, Any::class.java)
    } catch (e: NoSuchMethodException) {
        null
    }
}
