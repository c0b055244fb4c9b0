/*
 * Clears any error shown on the email field whenever the watched view gains focus; losing focus
 * changes nothing.
 */
package feedback

import android.view.View
import app.viewbinding.FeedbackFormBinding

internal class ErrorClearingFocusListener(private val binding: FeedbackFormBinding) :
    View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            binding.emailInput.error = null
        }
    }
}
