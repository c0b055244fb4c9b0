/*
 * Runnable that asynchronously queries subscription purchases and hands the result to a
 * QueryResponseListener carrying this task's type, source and orderId.
 */
package billing

import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.QueryPurchasesParams

class QueryPurchasesTask(
    private val billingManager: BillingManager,
    private val type: String?,
    private val source: String,
    private val orderId: String?
) :
    Runnable {
    override fun run() {
        billingManager.billingClient.queryPurchasesAsync(
            QueryPurchasesParams
                .newBuilder()
                .setProductType(ProductType.SUBS)
                .build(),  QueryResponseListener(
                billingManager, type,
                source, orderId)
        )
    }
}
