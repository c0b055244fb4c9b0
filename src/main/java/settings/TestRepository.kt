/*
 * Keeps a cached list of order notifications for the current order and exposes it as a read-only
 * flow. refresh fetches the list from the server and replaces the cache. setPaid sends one
 * notification's paid flag to the server and, on success, patches that entry in the cache. Both
 * calls wait for credentials and the order id first. A shared flag is set after a successful
 * refresh and cleared after a successful update.
 */
package settings

import app.network.UtilsApi
import app.session.UserRepository
import booking.OrderNotification
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TestRepository(
    val userDataSource: UserRepository,
    val networkFunctions: UtilsApi,
    val settingsRepository: SettingsRepository,
) {

    private val mutableTests: MutableStateFlow<List<OrderNotification>> = MutableStateFlow(emptyList())
    val tests: StateFlow<List<OrderNotification>> = mutableTests.asStateFlow()
    /**
     * Set to true after each successful refresh and to false after each successful setPaid.
     */
    val refreshing = AtomicBoolean(false)

    suspend fun refresh(): Result<List<OrderNotification>> {
        val credentials = userDataSource.awaitCredentials()
        val orderId = settingsRepository.fetchOrderId()
        val result = networkFunctions.getOrderNotifications(credentials, orderId)
        // On failure the cached list is left unchanged and the failed Result goes back to the
        // caller.
        if (result.isSuccess) {
            mutableTests.emit(result.getOrThrow())
            refreshing.set(true)
        }

        return result
    }

    suspend fun setPaid(
        testId: String,
        paid: Boolean
    ): Result<Any?> {
        val credentials = userDataSource.awaitCredentials()
        val orderId = settingsRepository.fetchOrderId()
        // The cache changes only after the server accepts the update.
        val result = networkFunctions.updateNotification(credentials, orderId, testId, paid)
        if (result.isSuccess) {
            // Replace the updated test in the cached list, retrying if the list changed meanwhile
            do {
                val oldValue = mutableTests.value
                // A copy is edited so that oldValue stays intact for the compareAndSet comparison
                // below.
                val newValue = oldValue.toMutableList()
                val index = newValue.indexOfFirst { it.notificationId == testId }
                // A test not in the cached list yet comes with the next refresh.
                if (index < 0) break
                val oldTest = newValue[index]
                // Only the paid field changes. For example, setPaid("X", true) replaces X's entry
                // and keeps its dates, centre and hold flag.
                newValue[index] =
                    OrderNotification(
                        oldTest.notificationId,
                        paid,
                        oldTest.dateCreated,
                        oldTest.testDate,
                        oldTest.centre,
                        oldTest.withoutHold
                    )
            } while (!mutableTests.compareAndSet(oldValue, newValue))

            refreshing.set(false)
        }
        return result
    }
}
