/*
 * Reads the current values of the view model's flows, writes them into the repository's settings
 * in one update, and then navigates up from the screen.
 */
package app.runnables

import androidx.navigation.fragment.findNavController
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import uk.syroza.cancellations.ui.main.tabs.settings.dates.DateRangesSettingsFragment

/**
 * Saves the dates screen's edits (minimal notice, date ranges, search past the test date) into
 * the settings, marks the dates step done and a sync pending, then leaves the screen.
 */
class DateRangesSaveTask(val fragment: DateRangesSettingsFragment) : Runnable {
    override fun run() {
        val model = fragment.viewModel
        val settingsRepo = model.settingsRepository
        settingsRepo.refreshPending = true
        // update reruns the lambda if another writer changes the state meanwhile, so the fields
        // not listed here keep their latest values.
        settingsRepo.mutableSettings.update {
            it.copy(
                daysOffset = model.daysOffsetFlow.value,
                dates = model.dateRangesFlow.value.toImmutableList(),
                searchPastDates = model.searchPastDatesState.value,
                extraParams = settingsRepo.buildExtraParams(dates = true),
            )
        }
        fragment.findNavController().navigateUp()
    }
}
