/*
 * Resumes a suspended coroutine with the outcome of an Adapty request for a profile, like
 * ProfileCallback, keeping its continuation until Adapty calls onResult.
 */
package billing.adapty

import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class SecondProfileCallback<T : Any?> (private val cancellableContinuation: CancellableContinuation<AdaptyProfile>) : ResultCallback<AdaptyProfile> {
    override fun onResult(result: AdaptyResult<AdaptyProfile>) {
        when (result) {
            is AdaptyResult.Success -> cancellableContinuation.resume(result.value)
            is AdaptyResult.Error -> {
                val ex = result.error
                // If the coroutine was already cancelled, kotlinx ignores this resume.
                cancellableContinuation.resumeWithException(ex)
            }
        }
    }
}
