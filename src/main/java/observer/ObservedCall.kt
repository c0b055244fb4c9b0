package observer

import calls.ResponseHost
import io.ktor.utils.io.ByteReadChannel

/**
 * A response body [content] of [host]'s call, watched by [observer].
 */
class ObservedCall(val observer: Any, val content: ByteReadChannel, val host: ResponseHost)
