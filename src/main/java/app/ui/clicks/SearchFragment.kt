/*
 * Contract for an optional search field plus a callback that runs after it is cleared.
 */
package app.ui.clicks

import android.widget.EditText

/**
 * A screen with a search field that a shortcut button clears.
 */
interface SearchFragment {
    val searchField: EditText?
    fun onSearchCleared()
}
