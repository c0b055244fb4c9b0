package app.di.base

suspend fun purchaseProductLambda( // path: app/di/base/PurchaseProductLambda
    activity: android.app.Activity,
    product: com.adapty.models.AdaptyPaywallProduct
): Any? {
    // Suspends until PurchaseCallback resumes the continuation. Cancelling the coroutine ends the
    // wait.
    return kotlinx.coroutines.suspendCancellableCoroutine { continuation ->
        com.adapty.Adapty.makePurchase(activity, product, null, false, purchases.PurchaseCallback(continuation))
    }
}
