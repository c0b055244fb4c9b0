/*
 * Routes a click by type: 0 sends the login screen to feedback, 1 handles a form's back button,
 * and any other value asks a date list adapter to show more dates. Each target is cast when
 * clicked, so the caller must pair target and type correctly.
 */
package app.listeners

import androidx.navigation.fragment.findNavController
import android.view.View
import app.support2.navigateSafe
import app.forms.FormFragment
import app.bookings.DateListAdapter
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.login.LoginFragment

class ClickDispatcher(
    val target: Any,
    val type: Int,
) : View.OnClickListener {

    /**
     * A target of the wrong class for its type throws ClassCastException only when the click
     * happens.
     */
    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                (target as LoginFragment).navigateSafe(R.id.action_login_to_feedback)
                return
            }

            1 -> {
                val fragment = target as FormFragment
                // Ask for confirmation while the back-press callback is active
                if (fragment.backPressCallback.isEnabled) {
                    fragment.showLeaveConfirmation()
                } else {
                    // With the back-press callback disabled there is nothing to confirm, so the
                    // form pops straight back.
                    fragment.findNavController().navigateUp()
                }
                return
            }

            else -> {

                (target as DateListAdapter).onSeeMoreDatesClick()
            }
        }

    }


}
