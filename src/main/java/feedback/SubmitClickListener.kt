/*
 * Validates the feedback form on a click, checking the email before the name so that only the
 * first failing field is focused and marked with an error. When both pass, it starts the
 * fragment's submit job.
 */
package feedback

import android.util.Patterns
import android.view.View
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.feedback.FeedbackFragment
import app.viewbinding.FeedbackFormBinding

internal class SubmitClickListener(
    private val binding: FeedbackFormBinding,
    private val fragment: FeedbackFragment,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val email = binding.emailInput.getText().toString()
        if (!(email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches())) {
            binding.emailInput.requestFocus()
            binding.emailInput.setError(fragment.requireContext().getString(R.string.error_incorrect_email))
        } else if (binding.nameInput.getText()?.toString().isNullOrBlank()) {
            binding.nameInput.requestFocus()
            binding.nameInput.setError(fragment.requireContext().getString(R.string.error_name_field_empty))
        } else {
            // The job runs in the fragment's lifecycle scope, so it is cancelled when that scope
            // ends.
            fragment.lifecycleScope.launch { fragment.submitJob(email, binding) }
        }
    }
}
