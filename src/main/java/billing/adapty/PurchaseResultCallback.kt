package billing.adapty

import com.adapty.models.AdaptyPurchaseResult
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import com.android.billingclient.api.Purchase

/**
 * Only a Success with a non-null purchase enters the inner branch. An Error result is not passed
 * back to any caller.
 */
class PurchaseResultCallback(private val purchase: Purchase?) : ResultCallback<AdaptyPurchaseResult> {
    override fun onResult(result: AdaptyResult<AdaptyPurchaseResult>) {
        when (result) {
            is AdaptyResult.Success -> {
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
