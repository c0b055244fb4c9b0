/*
 * Receives Adapty's profile result for an optional Play Billing purchase; holding no continuation,
 * it returns nothing to a waiting caller and rethrows no error.
 */
package billing.adapty

import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.android.billingclient.api.Purchase

class PurchaseResultCallback(private val purchase: Purchase?) : ResultCallback<AdaptyProfile> {
    override fun onResult(result: AdaptyResult<AdaptyProfile>) {
        when (result) {
            is AdaptyResult.Success -> {
                // Only the success branch looks at purchase.
                if (purchase != null) {
                    PaywallLoader.javaClass
                }
            }

            is AdaptyResult.Error -> {
                result.error
            }
        }
    }
}
