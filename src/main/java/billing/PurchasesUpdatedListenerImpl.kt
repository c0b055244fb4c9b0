/*
 * Receives purchase updates from the billing client and looks only at the first purchase, and only
 * if it includes the subscription product. It stores the product id, then either logs an
 * acknowledged purchase as successful or logs an empty failed event and queues a PostDelayedAction
 * through the manager.
 */
package billing

import actions.PostDelayedAction
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener

class PurchasesUpdatedListenerImpl(private val billingManager: BillingManager) :
    PurchasesUpdatedListener {
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Non-OK results and a null list end here with nothing logged.
        if (billingResult.responseCode != BillingResponseCode.OK || purchases == null) {
            return
        }
        // Later purchases in the list are ignored.
        val purchase = purchases.firstOrNull()
        if (purchase != null && purchase.products.contains(BillingManager.AdaptyProductId)) {
            billingManager.preferencesManager.productId.setValueInBackground(purchase.products.first())
            val purchaseToken = purchase.purchaseToken
            if (purchase.isAcknowledged) {
                billingManager.settingsRepository.logEvent(
                    BillingManager.AdaptyProductId,
                    purchaseToken, "", true
                )
            } else {
                billingManager.settingsRepository.logEvent("", "", "", false)
                billingManager.executeWhenConnected(PostDelayedAction(1, purchase, billingManager))
            }
        }
    }
}
