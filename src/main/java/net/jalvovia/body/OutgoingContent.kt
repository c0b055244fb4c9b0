/*
 * Describes an outgoing HTTP body. The base class holds optional metadata, which by default is no
 * content type, an unknown length, empty headers and no status. The nested abstract subclasses fix
 * how the payload is supplied: as a byte array, a readable channel, an object written into a
 * channel, or nothing.
 */
package net.jalvovia.body

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.ByteWriteChannel

public abstract class OutgoingContent {

    public open val contentType: ContentType?
        get() = null

    public open val contentLength: Long?
        get() = null

    public open val headers: Headers
        get() = Headers.Empty

    public open val status: HttpStatusCode?
        get() = null

    public abstract class ByteArrayContent : OutgoingContent() {

        public abstract fun bytes(): ByteArray
    }

    public abstract class ChannelContent : OutgoingContent() {

        public abstract val channel: ByteReadChannel
    }

    public abstract class ObjectContent : OutgoingContent() {

        public abstract val body: Any

        /** Writes [body] into [channel]. */
        public abstract suspend fun writeTo(channel: ByteWriteChannel)
    }

    public abstract class EmptyContent : OutgoingContent()
}
