/*
 * Routes a view click to one of two handlers chosen by an integer kind, so one listener class
 * serves both offer rows and a settings time range. Kind 0 passes the offer to the adapter's
 * callback with true; any other kind sets the afternoon period's enabled state in the fragment's
 * view model.
 */
package notifications.adapter

import android.view.View
import notifications.model.ActiveOffer
import time.TimeOfDay
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.AlroTecSettingsFragment
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.AlroTecSettingsFragmentViewModel
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.widget.TimeRange

/**
 * onClick casts target and argument by kind: kind 0 needs OffersAdapter and ActiveOffer, any other
 * kind needs AlroTecSettingsFragment and TimeRange. A mismatch throws ClassCastException.
 */
class DelegatingClickListener(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val adapter = target as OffersAdapter
                val item = argument as ActiveOffer
                adapter.onActiveOfferClickListener(item, true)
            }
            else -> {
                val fragment = target as AlroTecSettingsFragment
                val range = argument as TimeRange
                val viewModel: AlroTecSettingsFragmentViewModel = fragment.viewModel
                // The state sent is the inverse of the range's current checked flag, so a checked
                // range sends false and an unchecked one sends true.
                val checked = !range.checked
                viewModel.setPeriodEnabled(
                    TimeOfDay.AFTERNOON,
                    checked,
                )
            }
        }
    }
}
