/*
 * Maps a click to a navigation or dialog action selected by kind, with owner cast to the matching
 * type. FIELD_ICON hands off to the owner's own handler, and SAVE_BOOKING emits an event rather
 * than acting directly. Any other kind pops the owner fragment's navigation back stack.
 */
package app.ui.clicks

import android.view.View
import androidx.fragment.app.Fragment
import app.settings.booking.ViewTaskRunnable
import androidx.navigation.fragment.findNavController
import app.status.SettingsReminderDialog
import uk.syroza.cancellations.ui.main.MainFragment
import uk.syroza.cancellations.ui.main.tabs.settings.booking.BookingSettingsFragment

class NavClickListener(
    val owner: Any,
    val kind: Int,
) : View.OnClickListener {
    companion object {
        const val FIELD_ICON: Int = 0
        const val PRIVACY_POLICY: Int = 1
        const val SAVE_BOOKING: Int = 2
        const val DISMISS_DIALOG: Int = 3
    }

    override fun onClick(view: View) {
        when (kind) {

            FIELD_ICON -> (owner as FieldIconDelegate).onIconClick()
            PRIVACY_POLICY -> (owner as MainFragment).openUrl("https://provider.example/privacy-policy")
            SAVE_BOOKING -> (owner as BookingSettingsFragment).actionEvents.tryEmit(ViewTaskRunnable(owner, 3))
            DISMISS_DIALOG -> (owner as SettingsReminderDialog).dismiss()
            else -> (owner as Fragment).findNavController().navigateUp()
        }
    }
}
