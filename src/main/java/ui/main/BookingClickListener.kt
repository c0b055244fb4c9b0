/*
 * Handles a click for one of three fragments, chosen by action. Action 0 passes a fixed FAQ
 * address to MainFragment.openUrl. Action 1 flips the extra-search flag in the booking settings
 * state. Any other value dismisses the past-dates dialog. The owner must be the fragment type its
 * action expects, or the cast throws.
 */
package ui.main

import android.view.View
import androidx.fragment.app.Fragment
import dates.SearchPastDatesDialogFragment
import kotlinx.coroutines.flow.update
import uk.syroza.cancellations.ui.main.MainFragment
import uk.syroza.cancellations.ui.main.tabs.settings.booking.BookingSettingsFragment

class BookingClickListener(
    private val action: Int,
    private val owner: Fragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // action selects which owner fragment this listener serves
        when (action) {
            0 -> (owner as MainFragment).apply {
                openUrl("https://app.example/faq")
            }

            1 -> {
	            val fragment = owner as BookingSettingsFragment
                with(fragment) {
                    viewModel.apply {
                        // update reapplies the lambda until its swap succeeds, so a concurrent
                        // change is not lost; true becomes false, and false becomes true.
                        mutableStates.update { current ->
                            current.copy(
                                isExtraSearchEnabled = !current.isExtraSearchEnabled
                            )
                        }
                    }
                }
            }

            else -> {
	            val fragment = owner as SearchPastDatesDialogFragment
                with(fragment) {
                    dismiss()
                }
            }
        }
    }
}
