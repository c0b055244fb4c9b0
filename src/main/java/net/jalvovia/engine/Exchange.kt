/*
 * Declares the steps of one HTTP exchange over an OkHttp RealConnection. These are writing request
 * headers, streaming a request body through an okio Sink, flushing or finishing the request,
 * reading response headers and opening the response body as an okio Source.
 */
package net.jalvovia.engine

import java.io.IOException
import okhttp3.Request as HttpRequest
import okhttp3.Response as HttpResponse
import okhttp3.internal.connection.RealConnection
import okio.Sink
import okio.Source

interface Exchange {
    fun connection(): RealConnection

    @Throws(IOException::class)
    fun writeRequestHeaders(request: HttpRequest)

    @Throws(IOException::class)
    fun createRequestBody(request: HttpRequest, contentLength: Long): Sink

    @Throws(IOException::class)
    fun flushRequest()

    @Throws(IOException::class)
    fun finishRequest()

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): HttpResponse.Builder?

    @Throws(IOException::class)
    fun openResponseBody(response: HttpResponse): Source

    fun cancel()

    @Throws(IOException::class)
    fun responseContentLength(response: HttpResponse): Long
}
