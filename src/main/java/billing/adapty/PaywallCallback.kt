/*
 * Bridges Adapty.getPaywall to coroutines: PaywallLoader suspends on a continuation and passes it
 * here, and onResult resumes it with the loaded paywall.
 */
package billing.adapty

import com.adapty.models.AdaptyPaywall
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PaywallCallback<T : Any?> (private val cancellableContinuation: CancellableContinuation<AdaptyPaywall>) : ResultCallback<AdaptyPaywall> {
    override fun onResult(result: AdaptyResult<AdaptyPaywall>) {
        when (result) {
            is AdaptyResult.Success -> cancellableContinuation.resume(result.value)
            is AdaptyResult.Error -> {
                val ex = result.error
                // Throws the Adapty error from the suspended call in PaywallLoader, so it never
                // goes on to load products.
                cancellableContinuation.resumeWithException(ex)
            }
        }
    }
}
