package app.support2

import kotlinx.coroutines.flow.MutableSharedFlow

internal class InMemory<T>(var value: T) {
    private var flow: MutableSharedFlow<T>? = null

    fun getFlow(): MutableSharedFlow<T> {
        if (flow == null) {
            // Seeded with value as it is on the first call, and null is not emitted. Later
            // assignments to value are not emitted.
            flow = MutableSharedFlow<T>(replay = 1).apply {
                value?.also { this.tryEmit(it) }
            }
        }
        return flow!!
    }
}
