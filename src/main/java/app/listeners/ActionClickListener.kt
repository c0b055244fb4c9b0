package app.listeners

import android.net.Uri
import android.view.View
import androidx.browser.customtabs.CustomTabsIntent
import app.sysatro.ui.CentreAdapterCallbacks
import uk.syroza.cancellations.ui.login.LoginFragment
import uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragment

/**
 * Types 0 and 1 open fixed pages in a Custom Tab using the fragment's context; 2 passes the
 * clicked view to a function target; others call onAddCentreClicked.
 */
class ActionClickListener(val target: Any, val type: Int) :
    View.OnClickListener {
    /**
     * The when branches cast target without checking, so a mismatched target and type fails with
     * ClassCastException at click time.
     */
    override fun onClick(v: View?) {
        when (type) {
            0-> {
                val customTabsIntent = CustomTabsIntent.Builder().build()
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when clicked.
                customTabsIntent.launchUrl(
                    (target as LoginFragment).requireContext(),
                    Uri.parse("https://www.gov.uk/book-driving-test")
                )
            }
            1-> {
                val url = "https://app.example/terms-and-conditions"
                val builder = CustomTabsIntent.Builder()
                val customTabsIntent = builder.build()
                val ctx = (target as PaywallDialogFragment).requireContext()
                customTabsIntent.launchUrl(ctx, Uri.parse(url))
            }
            // The clicked view, possibly null, is forwarded unchanged to the function.
            2 -> {
                (target as (View?)->Unit).invoke(v)
            }
            else-> {
                (target as CentreAdapterCallbacks).onAddCentreClicked()
            }
        }





    }


}
