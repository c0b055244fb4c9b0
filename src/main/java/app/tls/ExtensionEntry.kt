package app.tls

import io.Packet

/**
 * Pairs an extension's type with its payload packet.
 */
class ExtensionEntry(
    val type: ExtensionType,
    val packet: Packet)
