/*
 * Clears the licence input's error whenever it gains focus; losing focus leaves any error in
 * place.
 */
package app.listeners

import android.view.View
import app.viewbinding.FragmentLoginBinding

class ClearLicenseErrorOnFocus(val binding: FragmentLoginBinding) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View?, hasFocus: Boolean) {
        if (hasFocus) binding.licenseInput.error = null
    }
}
