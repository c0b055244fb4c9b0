package uk.syroza.cancellations

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import storage.editStore
import uk.syroza.cancellations.data.model.Settings

class StartupSequence(
    private val viewModel: MainActivityViewModel,
    private val scope: CoroutineScope,
) {

    suspend fun run() {
        // Resets the stored state in parallel before the UI goes to loading and a refresh is requested.
        val jobs = listOf(
            scope.async { viewModel.settingsRepository.settingsFlow.emit(Settings()) },
            scope.async { editStore(viewModel.userDataSource.userStore) { it.clear() } },
            scope.async { viewModel.dvsaDatesRepository.clear() },
            scope.async { editStore(viewModel.preferencesManager.preferencesStore) { it.clear() } },
        )
        // Waits for all resets. If one fails, awaitAll rethrows, and neither Loading nor the
        // refresh request is emitted.
        jobs.awaitAll()

        viewModel.mutableUiState.emit(CrawlerResult.Loading)
        // Sent after Loading, so Loading is emitted before any refresh is requested.
        viewModel.refreshRequests.emit(Unit)
    }
}
