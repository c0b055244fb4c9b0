/*
 * Routes row taps to the fragment's date picker and row removals to its view model's ranges.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.dates

import kotlinx.coroutines.flow.update
import uk.syroza.cancellations.data.model.DateRange

class FragmentDateRangeActions(
    private val fragment: DateRangesSettingsFragment
) : DateRangeAdapter.DateRangeActions {

    override fun onItemClick(dateRange: DateRange) {
        fragment.showDateRangePicker(dateRange)
    }

    override fun onItemRemove(dateRange: DateRange) {
        val viewModel = fragment.viewModel
        // Removes from a copy; only the first equal range goes, and none if nothing matches.
        viewModel.dateRangesFlow.update { it.toMutableList().apply { remove(dateRange) } }
    }
}
