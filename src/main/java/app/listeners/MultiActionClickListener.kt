/*
 * Handles three kinds of click chosen by type. Type 0 validates the login form and starts login, 1
 * hands an expired offer to a callback, and any other value asks a date-range row's callbacks to
 * remove a range. target and extra are cast per type, so each caller must pass the matching pair.
 */
package app.listeners

import androidx.lifecycle.lifecycleScope
import android.view.View
import notifications.model.ExpiredOffer
import kotlinx.coroutines.launch
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.DateRange
import app.viewbinding.FragmentLoginBinding
import uk.syroza.cancellations.ui.login.LoginFragment
import uk.syroza.cancellations.ui.main.tabs.settings.dates.DateRangeAdapter

class MultiActionClickListener(val type: Int, val target: Any, val extra: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (type) {
            0-> {
                val binding = target as FragmentLoginBinding
                val fragment = extra as LoginFragment
                // The licence number must be 8 or 16 characters long and the reference must not be blank
                val licenseErr = binding.licenseInput.text?.trim()?.let { it.length == 8 || it.length == 16 }?.not() ?: true
                val refErr = binding.referenceInput.text.isNullOrBlank()
                // Only the first failing field gets focus and an error, so a bad licence hides a
                // blank reference until the next click.
                if (licenseErr) { binding.licenseInput.requestFocus(); binding.licenseInput.error = fragment.requireContext().getString(R.string.error_your_license_must_be_8_or_16) }
                else if (refErr) { binding.referenceInput.requestFocus(); binding.referenceInput.error = "Reference is empty." }
                if (!refErr && !licenseErr) {
                    val ref = binding.referenceInput.text.toString()
                    val license = binding.licenseInput.text.toString().trim()
                    // Login suspends inside the fragment's lifecycle scope, so it is cancelled
                    // when that lifecycle is destroyed.
                    fragment.lifecycleScope.launch { fragment.login(license, ref) }
                }
            }
            1-> {
                val listener = target as (ExpiredOffer) -> Unit
                val offer = extra as ExpiredOffer
                listener.invoke(offer)
            }
            else-> {
                (target as DateRangeAdapter.DateRangeViewHolder).callbacks.onItemRemove(extra as DateRange)

            }
        }


    }
}
