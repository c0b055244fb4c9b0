/*
 * Turns a view click into one screen action picked by kind, and casts owner to the type that
 * action needs, so a mismatched owner and kind throws ClassCastException. Any kind outside the
 * three constants shows the extra-search explanation dialog.
 */
package app.ui.clicks

import android.view.View
import app.status.SettingsReminderDialog
import app.ui.ExplanationDialog
import uk.syroza.cancellations.ui.main.MainFragment
import uk.syroza.cancellations.ui.main.tabs.settings.booking.BookingSettingsFragment

class ActionClickListener(
    val owner: Any,
    val kind: Int,
) : View.OnClickListener {
    companion object {
        const val SEARCH_SHORTCUT: Int = 0
        const val OPEN_RELEVANT_URL: Int = 1
        const val CANCEL_CANCELABLE: Int = 2
    }

    override fun onClick(view: View) {
        when (kind) {

            // When searchField is null nothing happens, and onSearchCleared is not called either.
            SEARCH_SHORTCUT -> (owner as SearchFragment).searchField?.let {
                it.text?.clear()
                owner.onSearchCleared()

            }

            OPEN_RELEVANT_URL -> (owner as MainFragment).openUrl("https://provider.example/terms-and-conditions")

            CANCEL_CANCELABLE -> (owner as SettingsReminderDialog).dismiss()

            else -> (owner as BookingSettingsFragment).childFragmentManager.let { fm ->
                ExplanationDialog.ExtraSearchDialog().show(fm, /* tag= */ null)
            }
        }
    }
}
