/*
 * Carries one coroutine continuation into an Adapty callback that returns a profile, resuming it
 * with the profile on success or with the error on failure, matching ProfileCallback.
 */
package billing.adapty

import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ThirdProfileCallback<T : Any?>(private val cancellableContinuation: CancellableContinuation<AdaptyProfile>) : ResultCallback<AdaptyProfile> {
    override fun onResult(result: AdaptyResult<AdaptyProfile>) {
        // Each of the two branches resumes the continuation once.
        when (result) {
            is AdaptyResult.Success -> cancellableContinuation.resume(result.value)
            is AdaptyResult.Error -> {
                val ex = result.error
                cancellableContinuation.resumeWithException(ex)
            }
        }
    }
}
