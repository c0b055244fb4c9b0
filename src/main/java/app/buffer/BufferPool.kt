package app.buffer

import java.nio.ByteBuffer

/**
 * Hands out [ByteBuffer] instances and takes them back once they are no longer needed.
 */
interface BufferPool {

    /**
     * Gives [instance] back to the pool.
     */
    fun release(instance: ByteBuffer)

    /**
     * Returns a buffer of [size] bytes.
     */
    fun allocate(size: Int): ByteBuffer
}
