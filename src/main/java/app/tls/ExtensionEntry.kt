/*
 * Pairs an extension type with the packet holding its data.
 */
package app.tls

import io.ktor.utils.io.core.ByteReadPacket

class ExtensionEntry(
    val type: ExtensionType,
    val packet: ByteReadPacket)
