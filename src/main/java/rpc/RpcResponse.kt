/*
 * Both accessors are nullable; isSuccessful tells which one to read.
 */
package rpc

/**
 * The outcome of a remote call: its result when successful, else the cause of the failure.
 */
interface RpcResponse<T> {
    val isSuccessful: Boolean

    fun result(): T?

    fun cause(): Exception?
}
