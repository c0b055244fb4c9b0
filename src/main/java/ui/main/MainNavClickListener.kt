/*
 * Handles a click by action. Action 0 logs out through MainFragment's activity view model. Any
 * other value shows the booking mode dialog from BookingSettingsFragment.
 */
package ui.main

import android.view.View
import androidx.fragment.app.Fragment
import app.ui.ExplanationDialog.BookingModeDialog
import uk.syroza.cancellations.ui.main.MainFragment
import uk.syroza.cancellations.ui.main.tabs.settings.booking.BookingSettingsFragment

class MainNavClickListener(
    private val action: Int,
    private val owner: Fragment
) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        // action selects which owner fragment this listener serves
        when (action) {
            0 -> {
	            val fragment = owner as MainFragment
                with(fragment) {
                    activityViewModel.logout()
                }
            }

            else -> {
	            val fragment = owner as BookingSettingsFragment
                with(fragment) {
                    // The dialog is added with a null tag, so it cannot be found later by tag.
                    BookingModeDialog().show(childFragmentManager, null)
                }
            }
        }
    }
}
