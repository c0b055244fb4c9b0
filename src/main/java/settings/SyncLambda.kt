/*
 * Runs settings synchronisation as a suspend function of a coroutine scope by delegating to
 * refreshSettings.
 */
package settings

import kotlinx.coroutines.CoroutineScope

class SyncLambda(
    private val repository: SettingsRepository,

    ) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        repository.refreshSettings()
    }
}
