/*
 * Checks how request headers reach the engine: content headers are filtered out and values joined,
 * and a body's headers are appended after the request's.
 */
package net.selrelio

import io.ktor.http.HeadersBuilder
import io.ktor.http.headersOf
import net.jalvovia.body.OutgoingContent
import org.junit.Assert.assertEquals
import org.junit.Test

class HeaderFilterTest {

    @Test
    fun contentHeadersAreSkippedAndValuesJoined() {
        val seen = mutableListOf<Pair<String, String>>()
        val filter = HeaderFilter { k, v -> seen += k to v }
        // Content-Length and Content-Type never reach the callback; the two Accept values arrive
        // as one comma-joined string with no space.
        filter("Content-Length", listOf("3"))
        filter("Content-Type", listOf("text/plain"))
        filter("Accept", listOf("a", "b"))
        assertEquals(listOf("Accept" to "a,b"), seen)
    }

    @Test
    fun bodyHeadersFollowRequestHeaders() {
        val body = object : OutgoingContent.EmptyContent() {
            override val headers = headersOf("X-Trace", "body")
        }
        val builder = HeadersBuilder()
        HeadersInitializer(headersOf("X-Trace", "request"), body)(builder)
        // For the same name, the request's value comes first and the body's value after it.
        assertEquals(listOf("request", "body"), builder.getAll("X-Trace"))
    }
}
