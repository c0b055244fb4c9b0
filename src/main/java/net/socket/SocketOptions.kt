/*
 * Every value is a val fixed at construction; Buffers adds buffer sizes to the base, Tcp and Udp
 * extend Buffers, and each subclass passes the shared arguments up the constructor chain
 * unchanged.
 */
package net.socket

/**
 * The options applied to a channel: [trafficClass] (0 = unset), [reuseAddress], and [reflect] to
 * switch on port reuse through [SocketReflection]. Peer sockets add buffer sizes (0 or less = the
 * platform's), TCP ones linger (negative = off), keep-alive (null = unchanged) and no-delay, UDP ones
 * broadcast.
 */
open class SocketOptions(
    val trafficClass: Byte = 0,
    val reuseAddress: Boolean = false,
    val reflect: Boolean = false,
) {
    /**
     * Open and not abstract, so it can be built directly for a peer socket with no
     * protocol-specific settings.
     */
    open class Buffers(
        trafficClass: Byte = 0,
        reuseAddress: Boolean = false,
        reflect: Boolean = false,
        val receiveBuffer: Int = 0,
        val sendBuffer: Int = 0,
    ) : SocketOptions(trafficClass, reuseAddress, reflect)

    /**
     * tcpNoDelay is the one flag that defaults to true, so Nagle's algorithm is off unless a
     * caller passes false.
     */
    class Tcp(
        trafficClass: Byte = 0,
        reuseAddress: Boolean = false,
        reflect: Boolean = false,
        receiveBuffer: Int = 0,
        sendBuffer: Int = 0,
        val soLinger: Int = -1,
        val keepAlive: Boolean? = null,
        val tcpNoDelay: Boolean = true,
    ) : Buffers(trafficClass, reuseAddress, reflect, receiveBuffer, sendBuffer)

    class Udp(
        trafficClass: Byte = 0,
        reuseAddress: Boolean = false,
        reflect: Boolean = false,
        receiveBuffer: Int = 0,
        sendBuffer: Int = 0,
        val broadcast: Boolean = false,
    ) : Buffers(trafficClass, reuseAddress, reflect, receiveBuffer, sendBuffer)
}
