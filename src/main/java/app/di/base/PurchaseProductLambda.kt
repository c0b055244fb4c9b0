/*
 * Wraps an Adapty paywall purchase as a suspending function yielding a profile; invoke starts the
 * purchase with the stored activity and update parameters and suspends until the continuation is
 * resumed.
 */
package app.di.base

class PurchaseProductLambda( // path: app/di/base/PurchaseProductLambda
    private val activity: android.app.Activity,
    private val product: com.adapty.models.AdaptyPaywallProduct,
    private val subscriptionUpdateParams: com.adapty.models.AdaptySubscriptionUpdateParameters?
) : suspend () -> com.adapty.models.AdaptyProfile? {
    override suspend fun invoke(): com.adapty.models.AdaptyProfile? {
    return kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
        com.adapty.Adapty.makePurchase(activity, product, subscriptionUpdateParams, false, purchases.PurchaseCallback(continuation))
    }
    }
}
