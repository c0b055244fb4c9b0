/*
 * Sends the acknowledgement through the billing manager's client, naming the purchase only by its
 * token, and passes the outcome to an AcknowledgeResponseListener that holds the same purchase and
 * manager. Any kind other than 1 makes run do nothing.
 */
package actions

import billing.AcknowledgeResponseListener
import billing.BillingManager
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.Purchase

/**
 * Billing work run once the client is connected; kind 1 acknowledges the purchase.
 */
class PostDelayedAction(
    private val kind: Int,
    private val purchase: Purchase,
    private val billingManager: BillingManager,
) : Runnable {
    override fun run() {
        if (kind == 1) {
            billingManager.billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build(),
                AcknowledgeResponseListener(purchase, billingManager)
            )
        }
    }
}
