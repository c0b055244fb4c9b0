/*
 * Handles the result of acknowledging a subscription purchase. Only an OK response does anything:
 * it logs the purchase token as a successful event through the manager's settings repository.
 */
package billing

import billing.adapty.PurchaseResultCallback
import com.adapty.Adapty
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase

class AcknowledgeResponseListener(
    private val purchase: Purchase,
    private val billingManager: BillingManager,
) :
    AcknowledgePurchaseResponseListener {
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {

        if (billingResult.responseCode == BillingResponseCode.OK) {
            val purchaseToken = purchase.purchaseToken
            billingManager
                .settingsRepository
                .logEvent(BillingManager.AdaptyProductId, purchaseToken, "", true)
            // Runs after logging and only on OK. Adapty gets a callback built from this same
            // purchase.
            Adapty.restorePurchases(PurchaseResultCallback(purchase))
        }
    }
}
