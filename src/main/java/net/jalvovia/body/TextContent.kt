/*
 * Holds a string body that is encoded once at construction, so bytes() returns the same array on
 * every call.
 */
package net.jalvovia.body

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.charset
import io.ktor.utils.io.charsets.encodeToByteArray
import kotlin.text.Charsets

class TextContent(
    private val text: String,
    override val contentType: ContentType,
) : OutgoingContent.ByteArrayContent() {

    override val status: HttpStatusCode? = null

    // Encoded with the content type's charset, UTF-8 when none is given
    private val bytes: ByteArray = (contentType.charset() ?: Charsets.UTF_8).newEncoder().encodeToByteArray(
        text,
        0,
        text.length,
    )

    /**
     * The length is counted in encoded bytes, not characters: in UTF-8 "é" is one char but two
     * bytes, which gives 2.
     */
    override val contentLength: Long = bytes.size.toLong()

    /**
     * Only the first 30 characters of the text appear.
     */
    override fun toString(): String = "TextContent[$contentType] \"${text.take(30)}\""

    override fun bytes(): ByteArray = bytes
}
