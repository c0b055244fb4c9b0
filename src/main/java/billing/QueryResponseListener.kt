/*
 * Logs the outcome of a purchases query by taking the token of the purchase whose orderId matches,
 * along with the task's type and source.
 */
package billing

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener

internal class QueryResponseListener(
    private val billingManager: BillingManager, private val type: String?,
    private val source: String,
    private val orderId: String?
) : PurchasesResponseListener {
    override fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>) {
        // An empty list or no matching orderId gives a null token. The event is still logged as
        // successful.
        val purchaseToken = purchases.firstOrNull { it.orderId == this@QueryResponseListener.orderId }?.purchaseToken
        billingManager.settingsRepository.logEvent(type, purchaseToken, source, true)
    }
}
