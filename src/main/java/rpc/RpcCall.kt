/*
 * Generic over T; implementers may return null or throw IOException.
 */
package rpc

import java.io.IOException

/**
 * Turns the response of a remote call into its result.
 */
interface RpcCall<T> {
    @Throws(IOException::class)
    fun handleResponse(response: RpcResponse<*>): T?
}
