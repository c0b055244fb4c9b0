package net.jalvovia.engine

import ge.HttpResponse
import ge.Interceptor
import he.Util
import java.io.IOException
import java.net.ProtocolException
import se.Okio
import se.RealBufferedSink

/**
 * Final interceptor: writes the request, sends any body, and reads the response from the network.
 */
class ServerCallInterceptor(
    private val forWebSockets: Boolean,
) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: InterceptorChain): HttpResponse {
        val exchange = chain.exchange!!
        val request = chain.request
        val body = request.body
        val sentAt = System.currentTimeMillis()
        val call = exchange.call
        val codec = exchange.codec

        // Each network step records the failure on the exchange before rethrowing, so the original
        // exception reaches the caller.
        try {
            codec.writeRequestHeaders(request)
        } catch (e: IOException) {
            exchange.trackFailure(e)
            throw e
        }

        val connection = exchange.connection
        var responseBuilder: HttpResponse.Builder? = null
        // A body is only written when the method permits one and the request has one.
        if (HttpMethod.permitsRequestBody(request.method) && body != null) {
            // The server may answer before the body is sent when it is asked to confirm first
            if ("100-continue".equals(request.header("Expect"), ignoreCase = true)) {
                try {
                    // The headers must reach the server before waiting for its interim reply.
                    codec.flushRequest()
                } catch (e: IOException) {
                    exchange.trackFailure(e)
                    throw e
                }
                responseBuilder = exchange.readResponseHeaders(true)
            }

            // No early response arrived, so the body is sent as usual.
            if (responseBuilder == null) {
                exchange.isDuplex = false
                val contentLength = request.body!!.contentLength()
                val sink = codec.createRequestBody(request, contentLength)
                val bufferedSink = RealBufferedSink(exchange.RequestBodySink(sink, contentLength))
                body.writeTo(bufferedSink)
                // Closing the sink completes the request body.
                bufferedSink.close()
            } else {
                call.messageDone(exchange, true, false, null)
                // The body was not sent, so a non-multiplexed connection cannot be reused
                if (connection.http2Connection == null) {
                    codec.connection().noNewExchanges()
                }
            }
        } else {
            // Without a body the request side is finished right after the headers.
            call.messageDone(exchange, true, false, null)
        }

        try {
            codec.finishRequest()
        } catch (e: IOException) {
            exchange.trackFailure(e)
            throw e
        }

        if (responseBuilder == null) {
            // With expectContinue false a response builder is always expected.
            responseBuilder = exchange.readResponseHeaders(false)!!
        }
        responseBuilder.request = request
        responseBuilder.handshake = connection.handshake
        responseBuilder.sentRequestAtMillis = sentAt
        responseBuilder.receivedResponseAtMillis = System.currentTimeMillis()
        var response = responseBuilder.build()
        var code = response.code
        if (code == 100) {
            // An informational response was read; the real one follows it
            val continueBuilder = exchange.readResponseHeaders(false)!!
            continueBuilder.request = request
            continueBuilder.handshake = connection.handshake
            continueBuilder.sentRequestAtMillis = sentAt
            continueBuilder.receivedResponseAtMillis = System.currentTimeMillis()
            response = continueBuilder.build()
            code = response.code
        }

        val finalResponse: HttpResponse
        // Code 101 is special only for web socket calls; otherwise its body is read like any other
        // response.
        if (forWebSockets && code == 101) {
            // Protocol upgrade: the response gets an empty body
            val builder = HttpResponse.Builder(response)
            builder.body = Util.EMPTY_RESPONSE
            finalResponse = builder.build()
        } else {
            val builder = HttpResponse.Builder(response)
            val responseBody: SourceResponseBody
            try {
                response.header("Content-Type")
                val contentLength = codec.responseContentLength(response)
                val source = codec.openResponseBody(response)
                responseBody = SourceResponseBody(
                    contentLength,
                    Okio.buffer(exchange.ResponseBodySource(source, contentLength)),
                )
            } catch (e: IOException) {
                exchange.trackFailure(e)
                throw e
            }
            builder.body = responseBody
            finalResponse = builder.build()
        }

        // A close request from either side stops new exchanges on this connection.
        if ("close".equals(finalResponse.request.header("Connection"), ignoreCase = true) ||
            "close".equals(finalResponse.header("Connection"), ignoreCase = true)
        ) {
            codec.connection().noNewExchanges()
        }

        // 204 and 205 must have no body: a declared length of 0 or -1 (unknown) passes, while 12
        // throws.
        if (code == 204 || code == 205) {
            val responseBody = finalResponse.body
            if ((responseBody?.contentLength() ?: -1L) > 0L) {
                throw ProtocolException(
                    "HTTP " +
                            code +
                            " had non-zero Content-Length: " +
                            responseBody?.contentLength(),
                )
            }
        }
        return finalResponse
    }
}
