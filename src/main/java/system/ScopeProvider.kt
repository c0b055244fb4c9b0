/*
 * Each call builds a separate scope with its own SupervisorJob, whose work runs on the main thread
 * unless switched.
 */
package system

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object ScopeProvider {
    /**
     * A scope that lives as long as the app; one failed child does not cancel the others.
     */
    @JvmStatic
    fun provideScope(module: SystemModule): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
}
