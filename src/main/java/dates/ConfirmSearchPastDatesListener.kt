/*
 * Keeps the fragment it is made for and, whatever button index arrives, writes true to that
 * fragment's view-model searchPastDatesFlow.
 */
package dates

import android.content.DialogInterface
import uk.syroza.cancellations.ui.main.tabs.settings.dates.DateRangesSettingsFragment

/**
 * "Yes" in the search-past-dates confirmation: turns searching past the test date on.
 */
class ConfirmSearchPastDatesListener(
    private val fragment: DateRangesSettingsFragment
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.searchPastDatesFlow.value = true
    }
}
