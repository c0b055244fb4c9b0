/*
 * Handles a click for one of three fragments, chosen by action. Action 0 shows a share dialog from
 * MainFragment. Action 1 dismisses the paywall dialog. Any other value handles the past-dates
 * switch in the date ranges settings. The owner must be the fragment type its action expects, or
 * the cast throws.
 */
package ui.main

import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import dates.CancelSearchPastDatesListener
import dates.ConfirmSearchPastDatesListener
import kotlinx.coroutines.flow.update
import share.ShareDialogFragment
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.main.MainFragment
import uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragment
import uk.syroza.cancellations.ui.main.tabs.settings.dates.DateRangesSettingsFragment

class MainDialogClickListener(
    private val action: Int,
    private val owner: Fragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // action selects which owner fragment this listener serves
        when (action) {
            0 -> {
	            val fragment = owner as MainFragment
                with(fragment) {
                    // The child fragment manager is both searched by tag and used to show the
                    // dialog, so the check and the show use the same manager.
                    val manager = childFragmentManager
                    // Only one share dialog at a time
                    if (manager.findFragmentByTag("share_dialog") == null) {
                        ShareDialogFragment().show(manager, "share_dialog")
                    }
                }
            }

            1 -> {
	            val fragment = owner as PaywallDialogFragment
                with(fragment) {
                    dismiss()
                }
            }

            else -> {
	            val fragment = owner as DateRangesSettingsFragment
                fragment.apply {
                    // When the switch is unchecked, the user is asked first, in a dialog whose Yes
                    // and Cancel buttons each get their own listener.
                    if (!binding.switchEnableSearch.isChecked) {
                        MaterialAlertDialogBuilder(requireContext()).apply {
                            setMessage(R.string.are_you_sure_you_want_to_search_for_a_date_past)
                            setPositiveButton("Yes", ConfirmSearchPastDatesListener(fragment))
                            setNegativeButton("Cancel", CancelSearchPastDatesListener())
                        }.create().show()
                    } else {
                        // When the switch is checked, the flow value is flipped without asking;
                        // true becomes false.
                        viewModel.searchPastDatesFlow.update { !it }
                    }
                }
            }
        }
    }
}
