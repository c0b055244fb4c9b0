package tls

import java.io.IOException

/**
 * A TLS negotiation failure, such as an algorithm the peer names that is not known.
 */
class TlsException(message: String, cause: Throwable? = null) : IOException(message, cause)
