/*
 * Toggles the early-morning period: each click asks the fragment's view model to set EARLY_MORNING
 * enabled to the opposite of the range's current checked state.
 */
package app.alrotec

import android.view.View
import time.TimeOfDay
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.AlroTecSettingsFragment
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.widget.TimeRange

class TimeRangeClickListener(
    val fragment: AlroTecSettingsFragment,
    val range: TimeRange
) : View.OnClickListener {

    override fun onClick(v: View?) {
        fragment.viewModel.setPeriodEnabled(TimeOfDay.EARLY_MORNING, range.checked.not())
    }
}
