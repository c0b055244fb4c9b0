package app.network

import okhttp3.Request
import okhttp3.Response
import java.io.IOException

typealias CheckForErrorsLambda = (response: Response) -> Result<Any?>

/**
 * Executes the request, hands the response to [checkForErrors] and closes it;
 * an IOException becomes a failed Result.
 */
class SafeRequestLambda(
    private val api: UtilsApi,
    private val request: Request,
    private val checkForErrors: CheckForErrorsLambda
) {
    suspend operator fun invoke(): Result<Any?> {
        return try {
            // use closes the response whether checkForErrors returns or throws; only IOException
            // becomes a failure, other exceptions propagate.
            api.httpClient.newCall(request).execute().use { response ->
                checkForErrors(response)
            }
        } catch(e: IOException) {
            Result.failure(e)
        }
    }
}
