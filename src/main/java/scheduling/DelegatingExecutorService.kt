/*
 * Adds nothing to execute; @JvmField exposes delegate to Java as a plain field.
 */
package scheduling

import java.util.concurrent.Executor

/**
 * An executor front that hands its work to [delegate].
 */
class DelegatingExecutorService(@JvmField val delegate: Executor) : Executor {
    override fun execute(command: Runnable) {
        delegate.execute(command)
    }
}
