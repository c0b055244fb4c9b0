/*
 * An OutgoingContent.ChannelContent that mixes two sources: metadata from the wrapped content,
 * body from the channel passed in.
 */
package net.client

import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpStatusCode
import io.ktor.utils.io.ByteReadChannel
import net.jalvovia.body.OutgoingContent

/**
 * Content that stands in for [original] once its bytes were read: it keeps the original's type,
 * length, status and headers, and serves the bytes again from [channel].
 */
class ReplacedContent(private val original: OutgoingContent, override val channel: ByteReadChannel) : OutgoingContent.ChannelContent() {
    /**
     * Getters rather than copied values: each read goes to original, so later changes there show
     * through here.
     */
    override val contentType: ContentType? get() = original.contentType
    override val contentLength: Long? get() = original.contentLength
    override val status: HttpStatusCode? get() = original.status
    override val headers: Headers get() = original.headers
}
