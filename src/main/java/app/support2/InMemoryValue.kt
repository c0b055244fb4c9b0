/*
 * Pairs a mutable value with a replaying shared flow that is built on the first read of flow and
 * reused after that. Once built, the two are independent, so emitting into the flow leaves value
 * unchanged.
 */
package app.support2

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow

class InMemoryValue<T>(var value: T) {
    private var mutableFlow: MutableSharedFlow<T>? = null

    val flow: MutableSharedFlow<T> get() {
        if (mutableFlow == null) {
            // Seeded with value as it is on the first call, and null is not emitted. Later
            // assignments to value are not emitted.
            // A value no collector has taken yet gives way to a newer one, so tryEmit keeps the latest.
            mutableFlow = MutableSharedFlow<T>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST).apply {
                value?.also { this.tryEmit(it) }
            }
        }
        // The branch above has just set the field if it was null, so the !! holds here.
        return mutableFlow!!
    }
}
