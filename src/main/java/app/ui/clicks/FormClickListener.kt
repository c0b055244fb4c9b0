/*
 * Routes clicks from login, password and paywall screens to one action chosen by kind, and casts
 * owner to the type that action expects. Any kind beyond the three constants treats owner as a
 * plain (View) -> Unit and passes the clicked view to it, so any lambda can reuse this listener.
 */
package app.ui.clicks

import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import uk.syroza.cancellations.ui.login.LoginExplanationDialog
import uk.syroza.cancellations.ui.login.LoginFragment
import uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragment

class FormClickListener(
    val owner: Any,
    val kind: Int,
) : View.OnClickListener {
    companion object {
        const val TOGGLE_SECURE_FIELD: Int = 0
        const val EXPLAIN_LOGIN: Int = 1
        const val OPEN_PRIVACY: Int = 2
    }

    override fun onClick(view: View) {
        when (kind) {

            TOGGLE_SECURE_FIELD -> (owner as PasswordFieldFragment).passwordField?.let { field ->
                val selEnd = field.selectionEnd
                if (field.transformationMethod is PasswordTransformationMethod) {
                    field.transformationMethod = null
                } else {
                    field.transformationMethod = PasswordTransformationMethod.getInstance()
                }
                if (selEnd >= 0) {
                    field.setSelection(selEnd)
                }
                owner.updateToggleIcon()
            }

            EXPLAIN_LOGIN -> (owner as LoginFragment).let { fragment ->
                val fragmentManager = fragment.childFragmentManager
                // Show the explanation only once at a time
                if (fragmentManager.findFragmentByTag("login_explanation") == null) {
                    // showNow commits the dialog at once, so a quick second click already finds
                    // the tag and does not open a second dialog.
                    LoginExplanationDialog().showNow(fragmentManager, "login_explanation")
                }
            }

            OPEN_PRIVACY -> (owner as PaywallDialogFragment).let { fragment ->
                val intent = CustomTabsIntent.Builder().build()
                intent.launchUrl(
                    fragment.requireContext(),
                    Uri.parse("https://provider.example/privacy-policy"),
                )
            }

            else -> (owner as ((View) -> Unit)).invoke(view)
        }
    }
}
