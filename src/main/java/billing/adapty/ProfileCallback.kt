/*
 * Lets a coroutine suspend on an Adapty call that yields a profile; onResult resumes the given
 * continuation with that profile.
 */
package billing.adapty

import com.adapty.models.AdaptyProfile
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ProfileCallback(private val cancellableContinuation: CancellableContinuation<AdaptyProfile>) : ResultCallback<AdaptyProfile> {
    override fun onResult(result: AdaptyResult<AdaptyProfile>) {
        when (result) {
            is AdaptyResult.Success -> cancellableContinuation.resume(result.value)
            is AdaptyResult.Error -> {
                val ex = result.error
                // Resumes by throwing, so the error surfaces where the coroutine is suspended; a
                // continuation may be resumed only once.
                cancellableContinuation.resumeWithException(ex)
            }
        }
    }
}
