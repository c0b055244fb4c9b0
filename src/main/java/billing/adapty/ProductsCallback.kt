/*
 * Bridges Adapty.getPaywallProducts to coroutines the same way: onResult resumes PaywallLoader's
 * second continuation with the product list, of which the loader keeps only the first item.
 */
package billing.adapty

import com.adapty.models.AdaptyPaywallProduct
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ProductsCallback<T : Any?>(private val cancellableContinuation: CancellableContinuation<List<AdaptyPaywallProduct>>) : ResultCallback<List<AdaptyPaywallProduct>> {
    override fun onResult(result: AdaptyResult<List<AdaptyPaywallProduct>>) {
        when (result) {
            is AdaptyResult.Success -> cancellableContinuation.resume(result.value)
            is AdaptyResult.Error -> {
                val ex = result.error
                // The error propagates out of loadPaywallAndProducts, so no product and paywall
                // pair is returned.
                cancellableContinuation.resumeWithException(ex)
            }
        }
    }

}
