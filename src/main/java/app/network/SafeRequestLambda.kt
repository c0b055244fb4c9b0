package app.network

import ge.v_2
import ge.y_2
import ke.e_2
import java.io.IOException

typealias CheckForErrorsLambda = (response: y_2) -> Result<Any?>

/**
 * Executes the request, hands the response to [checkForErrors] and closes it;
 * an IOException becomes a failed Result.
 */
class SafeRequestLambda(
    private val api: UtilsApi,
    private val request: v_2,
    private val checkForErrors: CheckForErrorsLambda
) {
    suspend operator fun invoke(): Result<Any?> {
        return try {
            // use closes the response whether checkForErrors returns or throws; only IOException
            // becomes a failure, other exceptions propagate.
            e_2(api.httpClient, request, false).c().use { response ->
                checkForErrors(response)
            }
        } catch(e: IOException) {
            Result.failure(e)
        }
    }
}
