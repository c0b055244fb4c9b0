/*
 * Handles clicks like SettingsClickListener for the drawer toggle and the tutorial stop. Action 1
 * here clears isAuto, and action 2 calls refreshWithRateLimit on TestDateFragment instead of
 * navigating. Each action needs the matching owner fragment type, or the cast throws.
 */
package ui.main

import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.update
import tutorial2.TutorialScreenFragment
import uk.syroza.cancellations.ui.main.MainFragment
import uk.syroza.cancellations.ui.main.tabs.settings.booking.BookingSettingsFragment
import uk.syroza.cancellations.ui.main.tabs.testdate.TestDateFragment
import tutorial.TutorialHostFragment

class SettingsClickListenerAlt(
    private val action: Int,
    private val owner: Fragment
) : View.OnClickListener {
    override fun onClick(view: android.view.View) {
        // action selects which owner fragment this listener serves
        when (action) {
            0 -> {
	            val fragment = owner as MainFragment
                with(fragment) {
                    val drawer = binding.root
                    binding.menuNavigationView.apply {
                        // This passes the negated open state, so a closed drawer opens and an open
                        // one closes.
                        setDrawerOpen(!drawer.isDrawerOpen(this))
                    }
                }
            }

            1 -> {
	            val fragment = owner as BookingSettingsFragment
                with(fragment) {
                    viewModel.apply {
                        mutableStates.update { state ->
                            state.copy(isAuto = false)
                        }
                    }
                }
            }

            2 -> {
	            val fragment = owner as TestDateFragment
                fragment.apply {
                    refreshWithRateLimit()
                }
            }

            else -> {
	            // The parent of the tutorial screen must be a TutorialHostFragment for this cast
	            // to succeed.
	            val fragment = owner as TutorialScreenFragment
                (fragment.parentFragment as TutorialHostFragment).stopPlayback()
            }
        }
    }
}
