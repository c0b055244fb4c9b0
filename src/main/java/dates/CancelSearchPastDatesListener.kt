/*
 * Ignores the dialog and button index and changes no state, so any dismissal comes from the dialog
 * itself.
 */
package dates

import android.content.DialogInterface

/**
 * "Cancel" in the search-past-dates confirmation: the dialog closes and the setting stays off.
 */
class CancelSearchPastDatesListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) = Unit
}
