/*
 * Holds the editable date settings (search-past-dates flag, date ranges and minimal day gap) as
 * three state flows, seeded from the saved state or else from the stored settings. A combined flow
 * turns the three into one DatesChunk; one collection writes every chunk back to the saved state,
 * and another, exposed as validity, reports whether the chunk differs from the settings captured
 * at construction.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.dates

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.forms.FormViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.datetime.Instant
import settings.SettingsRepository
import settings.VerificationViewModel
import uk.syroza.cancellations.data.model.DateRange

class DateRangesSettingsFragmentViewModel(
    val settingsRepository: SettingsRepository,
    datesRepo: VerificationViewModel,
    private val state: SavedStateHandle,
): FormViewModel() {
    /**
     * Snapshot of the stored settings taken once; DirtyFlow compares against it even when the
     * edits were restored from saved state.
     */
    private val initialChunk = settingsRepository.settings.value.let {
        SettingsRepository.DatesChunk(it.daysOffset, it.dates, it.searchPastDates)
    }
    val datesState = datesRepo.booking
    val searchPastDatesFlow: MutableStateFlow<Boolean>
    val searchPastDatesState: StateFlow<Boolean>
    val dateRangesFlow: MutableStateFlow<List<DateRange>>
    val distinctDateRanges: Flow<List<DateRange>>
    val daysOffsetFlow: MutableStateFlow<Int>
    val distinctDaysOffset: Flow<Int>

    init {
        // Restore the edited values if present, otherwise start from the stored settings
        val chunk = state.get<SettingsRepository.DatesChunk>(KEY_VALUE)
            ?: settingsRepository.settings.value.let {
                SettingsRepository.DatesChunk(it.daysOffset, it.dates, it.searchPastDates)
            }
        // DatesChunk is built as offset, ranges, flag and read back as minimalGap, dateRanges and
        // enableSearch.
        searchPastDatesFlow = MutableStateFlow(chunk.enableSearch)
        searchPastDatesState = searchPastDatesFlow.asStateFlow()
        dateRangesFlow = MutableStateFlow(
            chunk.dateRanges.ifEmpty {
                listOf(
                    DateRange(
                        start = Instant.fromEpochMilliseconds(0L),
                        end = Instant.fromEpochMilliseconds(0L),
                    )
                )
            }
        )
        distinctDateRanges = dateRangesFlow.asStateFlow().distinctUntilChanged { old, new -> old == new }
        daysOffsetFlow = MutableStateFlow(chunk.minimalGap)
        distinctDaysOffset = daysOffsetFlow.asStateFlow().distinctUntilChanged { old, new -> old == new }
    }

    /**
     * Must stay below the first init block: initializers run in source order, and the three flows
     * read here are only assigned there.
     */
    private val combinedChunks = combine(
        searchPastDatesState,
        distinctDateRanges,
        distinctDaysOffset,
    ) { searchPastDates, dateRanges, daysOffset ->
        SettingsRepository.DatesChunk(daysOffset, dateRanges, searchPastDates)
    }

    init {
        // combine waits for a value from all three inputs; state flows supply one at once, so the
        // first chunk is saved right away and again on each change.
        viewModelScope.launch {
            combinedChunks.collect(ChunkSavingCollector(this@DateRangesSettingsFragmentViewModel))
        }
    }

    /**
     * Cold wrapper: each collector of observeValidity runs its own combine and its own comparison.
     */
    private val dirtyFlow = DirtyFlow(combinedChunks, this)

    /**
     * Keeps the edited values in the saved state at once, without waiting for the collector.
     */
    suspend fun saveDateRanges() {
        state[KEY_VALUE] = combinedChunks.first()
    }

    /**
     * True means the edits differ from the stored settings; toggling the flag and back gives false
     * again once the chunk equals initialChunk.
     */
    override fun observeValidity(): Flow<Boolean> = dirtyFlow

    // Emits whether the edited values differ from the stored settings
    private class DirtyFlow(
        private val upstream: Flow<SettingsRepository.DatesChunk>,
        private val viewModel: DateRangesSettingsFragmentViewModel,
    ): Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            upstream.collect(DirtyFlowCollector(collector, viewModel))
        }

        private class DirtyFlowCollector(
            private val collector: FlowCollector<Boolean>,
            private val viewModel: DateRangesSettingsFragmentViewModel,
        ): FlowCollector<SettingsRepository.DatesChunk> {
            override suspend fun emit(value: SettingsRepository.DatesChunk) {
                collector.emit(value != viewModel.initialChunk)
            }
        }
    }

    // Keeps the edited values in the saved state
    private class ChunkSavingCollector(
        private val viewModel: DateRangesSettingsFragmentViewModel,
    ): FlowCollector<SettingsRepository.DatesChunk> {
        override suspend fun emit(value: SettingsRepository.DatesChunk) {
            viewModel.state.set(KEY_VALUE, value)
        }
    }

    companion object {
        private const val KEY_VALUE = "datesChunk"
    }
}
