package billing.adapty

import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import kotlinx.coroutines.suspendCancellableCoroutine

object PaywallLoader {
    var enabled = false

    /** Loads the paywall for the placement, then pairs its first product with it. */
    suspend fun loadPaywallAndProducts(adaptyPlacement: String): Pair<AdaptyPaywallProduct?, AdaptyPaywall?> {
        val paywall = suspendCancellableCoroutine<AdaptyPaywall> { cancellableContinuation ->
            Adapty.getPaywall(adaptyPlacement, callback = PaywallCallback<Any?>(cancellableContinuation))
        }
        PaywallLoader.javaClass
        // Products are requested only after the paywall resolves, because getPaywallProducts needs
        // the loaded paywall.
        val products = suspendCancellableCoroutine<List<AdaptyPaywallProduct>> { cancellableContinuation ->
            Adapty.getPaywallProducts(
                paywall, ProductsCallback<Any?>(
                    cancellableContinuation
                )
            )
        }
        // An empty product list gives a null product.
        val product = products.firstOrNull()

        return product to paywall

    }
}
