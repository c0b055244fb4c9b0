/*
 * Applies a purchase state change. When paid, it sets the local purchased and paid-from-server
 * flags, calls the server's setPaid, and logs the result with the caller and IDs. When unpaid, it
 * clears the purchased flag only if the repository does not already report paid.
 */
package settings

import kotlinx.coroutines.CoroutineScope

class SetPaidLambda(
    private val paid: Boolean,
    private val repository: SettingsRepository,
    private val subscriptionId: String?,
    private val token: String?,
    private val caller: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Each log entry waits for credentials again, so logging suspends until they are
        // available.
        suspend fun log(message: String) = repository.networkFunctions.addLogEntry(
            repository.userDataSource.awaitCredentials(),
            message
        )
        if (paid) {
            // The local flags are set before the network call, so they stay true even if setPaid
            // fails or throws.
            repository.preferencesManager.subscriptionPurchased.setValue(true)
            repository.preferencesManager.isPaidFromServer.setValue(true)
            log(
                try {
                    // A null subscriptionId or token makes the !! throw; the catch turns that into
                    // a logged failure instead of letting it propagate.
                    val result = repository.networkFunctions.setPaid(
                        creds = repository.userDataSource.awaitCredentials(),
                        subscriptionId!!,
                        token!!
                    )
                    "setPaid called from: $caller, subscriptionId=$subscriptionId, token=$token, setPaid = ${result.isSuccess}"
                } catch (e: Exception) {
                    "setPaid called from: $caller, subscriptionId=$subscriptionId, token=$token, setPaid failed with: ${e.localizedMessage}"
                }
            )
        } else {
            // An unpaid event never overrides a paid state the repository already holds, and
            // nothing is logged in that case.
            if (!repository.isPaid) {
                repository.preferencesManager.subscriptionPurchased.setValue(false)
                log("setPaid, paid=false, settingsPaid=false" + "но ")
            }
        }
    }
}
