/*
 * Handles a click for one of four fragments, chosen by action. Action 0 toggles the main
 * navigation drawer. Action 1 sets isAuto in the booking settings state. Action 2 navigates from
 * the test date tab to the crawler host screen. Any other value stops playback in the tutorial
 * host. The owner must match its action's fragment type, or the cast throws.
 */
package ui.main

import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.update
import app.support2.navigateSafeFromActivity
import tutorial2.TutorialScreenFragment
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.main.MainFragment
import uk.syroza.cancellations.ui.main.tabs.settings.booking.BookingSettingsFragment
import uk.syroza.cancellations.ui.main.tabs.testdate.TestDateFragment
import tutorial.TutorialHostFragment

class SettingsClickListener(
    private val action: Int,
    private val owner: Fragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // action selects which owner fragment this listener serves
        when (action) {
            0 -> {
	            val fragment = owner as MainFragment
                with(fragment) {
                    val drawer = binding.root
                    binding.menuNavigationView.apply {
                        // This passes the opposite of the drawer's current state for this
                        // navigation view, so an open drawer closes and a closed one opens.
                        setDrawerOpen(!drawer.isDrawerOpen(this))
                    }
                }
            }

            1 -> {
	            val fragment = owner as BookingSettingsFragment
                with(fragment) {
                    viewModel.apply {
                        mutableStates.update { state ->
                            state.copy(isAuto = true)
                        }
                    }
                }
            }

            2 -> {
	            val fragment = owner as TestDateFragment
                with(fragment) {
                    navigateSafeFromActivity(R.id.action_global_to_dvsaCrawlerHostFragment)
                }
            }

            else -> {
	            // The tutorial screen must sit inside a TutorialHostFragment, or the parent cast
	            // throws.
	            val fragment = owner as TutorialScreenFragment
                (fragment.parentFragment as TutorialHostFragment).stopPlayback()
            }
        }
    }
}
