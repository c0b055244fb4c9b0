package app.buffer

import java.nio.ByteBuffer

import kotlin.PublishedApi

/**
 * Pool that allocates plain heap buffers and lets released ones be garbage collected; releasing does nothing.
 */
@PublishedApi
internal object DefaultBufferPool : BufferPool {
    /**
     * Left empty on purpose: released heap buffers are left to the garbage collector.
     */
    override fun release(instance: ByteBuffer) {}
    override fun allocate(size: Int): ByteBuffer {
        return ByteBuffer.allocate(size)
    }
}
