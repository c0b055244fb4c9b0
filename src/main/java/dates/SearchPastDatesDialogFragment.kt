package dates

import androidx.fragment.app.DialogFragment

/**
 * A dialog about searching past the test date; its close button dismisses it.
 */
class SearchPastDatesDialogFragment : DialogFragment()
