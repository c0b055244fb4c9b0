/*
 * Contract for an optional password field plus a hook that refreshes its icon.
 */
package app.ui.clicks

import android.widget.EditText

/**
 * A screen with a password field whose text can be shown or hidden.
 */
interface PasswordFieldFragment {
    val passwordField: EditText?
    fun updateToggleIcon()
}
