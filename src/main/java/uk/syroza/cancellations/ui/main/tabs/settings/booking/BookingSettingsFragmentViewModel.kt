/*
 * Holds the booking form's editable state and reports whether it differs from the stored settings.
 * Initial values come from the saved state if present, else from the settings. The toggles and the
 * phone live in two state flows, which are combined into chunks, and each chunk is written back to
 * the saved state while the view model lives. observeValidity emits true whenever the current
 * chunk is not equal to the one built from the settings.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.booking

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.forms.FormViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import settings.SettingsRepository.BookingChunk
import settings.SettingsRepository

class BookingSettingsFragmentViewModel(
    val settingsRepository: SettingsRepository,
    private val savedState: SavedStateHandle,
) : FormViewModel() {

    /**
     * Built once from the settings at construction, with a leading "07" stripped: "07123456789"
     * becomes "123456789", while a number without that prefix is kept whole.
     */
    private val initialChunk: BookingChunk = settingsRepository.mutableSettings.value.run {
        BookingChunk(smsPhoneNumber.removePrefix("07"), isAuto, smsEnabled, withoutHold)
    }

    val mutableStates: MutableStateFlow<States>

    val states: StateFlow<States>

    val mutableSmsPhone: MutableStateFlow<String>

    val smsPhone: StateFlow<String>

    init {
        // A chunk kept in the saved state takes precedence over the stored settings
        val chunk = savedState.get<BookingChunk>("bookingChunk") ?: initialChunk
        mutableStates = MutableStateFlow(States(chunk.isAuto, chunk.smsEnabled, chunk.withoutHold))
        states = mutableStates.asStateFlow()
        mutableSmsPhone = MutableStateFlow(chunk.smsPhoneNumber)
        smsPhone = mutableSmsPhone.asStateFlow()
    }

    /**
     * Declared after the first init block because it reads states, and before the second, which
     * collects it; moving either one breaks the initialization order.
     */
    val chunks = combine(states, smsPhone) { states, smsPhone ->
        BookingChunk(smsPhone, states.isAuto, states.isSmsEnabled, states.isExtraSearchEnabled)
    }

    init {
        viewModelScope.launch {
            chunks.collect(BookingChunkSaver(this@BookingSettingsFragmentViewModel))
        }
    }

    data class States(val isAuto: Boolean, val isSmsEnabled: Boolean, val isExtraSearchEnabled: Boolean)

    /**
     * Compares against initialChunk, not the restored chunk, so edits recovered from the saved
     * state still count as changes.
     */
    override fun observeValidity(): Flow<Boolean> = changes

    private class BookingChunkSaver(
        private val model: BookingSettingsFragmentViewModel
    ) : FlowCollector<BookingChunk> {
        override suspend fun emit(value: BookingChunk) {
            model.savedState["bookingChunk"] = value
        }
    }

    private class BookingChangeFlow(
        private val chunks: Flow<BookingChunk>,
        private val model: BookingSettingsFragmentViewModel,
    ) : Flow<Boolean> {
        override suspend fun collect(collector: FlowCollector<Boolean>) {
            chunks.collect(BookingChangeCollector(collector, model))
        }

        private class BookingChangeCollector(
            private val collector: FlowCollector<Boolean>,
            private val model: BookingSettingsFragmentViewModel,
        ) : FlowCollector<BookingChunk> {
            override suspend fun emit(value: BookingChunk) {
                collector.emit(value != model.initialChunk)
            }
        }
    }

    private val changes = BookingChangeFlow(chunks, this)
}
