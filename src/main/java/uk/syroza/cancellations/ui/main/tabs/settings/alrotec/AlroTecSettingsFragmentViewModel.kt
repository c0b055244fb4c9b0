/*
 * Holds the draft of the time-of-day and centre settings for a settings form, seeded from the
 * saved-state handle or else from the repository's current settings. Centre slots and the three
 * period flags live in two state flows. combinedChunk merges them into one Chunk, and the init
 * block writes each new Chunk back into saved state. observeValidity reports whether that Chunk
 * differs from the starting settings.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.alrotec

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.forms.FormViewModel
import app.sysatro.ui.SysaTro
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.launch
import settings.SettingsRepository
import settings.SettingsRepository.TimeAndCentresChunk as Chunk
import time.TimeOfDay

class AlroTecSettingsFragmentViewModel(
    val settingsRepository: SettingsRepository,
    private val state: SavedStateHandle,
) : FormViewModel() {

    data class Tods(
        val isEarlyMorning: Boolean,
        val isMorning: Boolean,
        val isAfternoon: Boolean
    )

    /**
     * Snapshot of the repository settings when the model is built; later changes made elsewhere
     * don't move this baseline.
     */
    private val initialChunk = settingsRepository.mutableSettings.value
        .let {
            Chunk(
                listOf(it.isEarly, it.isMorning, it.isAfternoon),
                it.alroTec
            )
        }

    /**
     * Restored centres become slots; a list of two gets three SysaTro(null) added, while five or
     * more get none, as repeat with a negative count does nothing.
     */
    val mutableCentresFlow = MutableStateFlow(
        (state.get<Chunk>("dateRangesAndCentresChunk") ?: initialChunk)
            .centres
            .map { key ->
                SysaTro(key)
            }
            .toMutableList()
            // fill up with empty slots to five centres
            .apply { repeat(5 - size) { add(SysaTro(null)) } }
    )

    val centresFlow = mutableCentresFlow.asStateFlow()

    fun setPeriodEnabled(tod: TimeOfDay, enabled: Boolean) {
        _times.updateAndGet {
            when (tod) {
                TimeOfDay.EARLY_MORNING -> it.copy(isEarlyMorning = enabled)
                TimeOfDay.MORNING -> it.copy(isMorning = enabled)
                TimeOfDay.AFTERNOON -> it.copy(isAfternoon = enabled)
            }
        }
    }

    /**
     * Needs at least three timeRanges entries, read in the order early morning, morning,
     * afternoon.
     */
    private val _times = MutableStateFlow(
        (state.get<Chunk>("dateRangesAndCentresChunk") ?: initialChunk)
            .timeRanges
            .let { Tods(it[0], it[1], it[2]) }
    )

    val timesFlow = _times.asStateFlow()

    /**
     * Emits true for each Chunk unequal to initialChunk, so an untouched form reads as invalid.
     */
    private class DistinctChangeFlow(
        private val flow: Flow<Chunk>,
        private val model: AlroTecSettingsFragmentViewModel,
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            flow.collect { chunk ->
                collector.emit(chunk != model.initialChunk)
            }
        }

    }

    /**
     * Empty slots are dropped, so [A, null, B, null, null] gives centres [A, B].
     */
    internal val combinedChunk: Flow<Chunk> =
        combine(
            centresFlow,
            timesFlow
        ) { centres, tod ->
            Chunk(
                timeRanges = listOf(
                    tod.isEarlyMorning,
                    tod.isMorning,
                    tod.isAfternoon
                ),
                centres = centres
                    .filter { it.centre != null }
                    .map { it.centre!! }
            )
        }

    override fun observeValidity(): Flow<Boolean> =
        DistinctChangeFlow(combinedChunk, this)

    /**
     * Runs after all property initializers, so both source flows already exist.
     */
    init {
        viewModelScope.launch {
            combinedChunk.collect {
                state["dateRangesAndCentresChunk"] = it
            }
        }
    }

}
