/*
 * Clears the settings, user store, dates repository and preferences through the view model's
 * fields, then shows Loading and asks for a refresh.
 */
package uk.syroza.cancellations

import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import uk.syroza.cancellations.data.model.Settings

class LogoutSequence(
    private val viewModel: MainActivityViewModel,
    private val scope: CoroutineScope,
) {

    /**
     * Suspends until all four resets finish; the jobs belong to scope, so cancelling the caller
     * stops the wait but not the resets.
     */
    suspend fun run() {
        // Resets the stored state in parallel before the UI goes to loading and a refresh is requested.
        val jobs = listOf(
            scope.async { viewModel.settingsRepository.mutableSettings.emit(Settings()) },
            scope.async { viewModel.userDataSource.userStore.edit { it.clear() } },
            scope.async { viewModel.dvsaDatesRepo.reset() },
            scope.async { viewModel.preferencesManager.dataStore.edit { it.clear() } },
        )
        // Waits for all resets. If one fails, awaitAll rethrows, and neither Loading nor the
        // refresh request is emitted.
        jobs.awaitAll()

        viewModel.mutableUiState.emit(CrawlerResult.Loading)
        // Sent after Loading, so Loading is emitted before any refresh is requested.
        viewModel.refreshRequests.emit(Unit)
    }
}
