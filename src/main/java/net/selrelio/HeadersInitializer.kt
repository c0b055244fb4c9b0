/*
 * Fills a Ktor HeadersBuilder from the request headers, and then from the outgoing body's own
 * headers.
 */
package net.selrelio

import io.ktor.http.Headers
import io.ktor.http.HeadersBuilder
import net.jalvovia.body.OutgoingContent

class HeadersInitializer(
    private val headers: Headers,
    private val requestData: OutgoingContent
) : (HeadersBuilder) -> Unit {
    override fun invoke(headersBuilder: HeadersBuilder) {
        // Request headers first, then the headers of the body
        headers.forEach { name, values -> headersBuilder.appendAll(name, values) }
        // appendAll adds to the values already there, so a name present in both sources keeps
        // every value.
        requestData.headers.forEach { name, values -> headersBuilder.appendAll(name, values) }
    }
}
