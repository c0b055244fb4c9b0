/*
 * Holds the suspended caller's continuation and resumes it from onResult, so a callback-based
 * purchase can be awaited as one suspending call.
 */
package purchases

import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Turns the purchase callback into a coroutine resume: a completed purchase gives the profile it
 * left, any other outcome gives null, and an error is thrown at the awaiting call.
 */
class PurchaseCallback(private val cancellableContinuation: CancellableContinuation<AdaptyProfile?>) : ResultCallback<AdaptyPurchaseResult> {
    override fun onResult(result: AdaptyResult<AdaptyPurchaseResult>) {
        // A success whose value is any AdaptyPurchaseResult other than Success resumes with null,
        // because the safe cast fails.
        when (result) {
            is AdaptyResult.Success -> cancellableContinuation.resume((result.value as? AdaptyPurchaseResult.Success)?.profile)
            is AdaptyResult.Error -> cancellableContinuation.resumeWithException(result.error)
        }
    }
}
