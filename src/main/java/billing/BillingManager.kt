/*
 * Owns the BillingClient and the connection state that the billing listeners share. Callers pass
 * Runnables to executeWhenConnected: the first call while disconnected starts a connection, and
 * calls made during CONNECTING wait in pendingTasks until setup succeeds. The connection ends when
 * the activity is destroyed.
 */
package billing

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.activity.ComponentActivity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.ProductType
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import preferences.AppPreferences
import settings.SettingsRepository

class BillingManager(
    activity: ComponentActivity,
    val settingsRepository: SettingsRepository,
    val preferencesManager: AppPreferences,
) {

    val products = listOf(
        QueryProductDetailsParams.Product
            .newBuilder()
            .setProductId(AdaptyProductId)
            .setProductType(ProductType.SUBS)
            .build()
    )

    /**
     * replay = 1 keeps the latest product details for collectors that subscribe later.
     */
    private val productEvents = MutableSharedFlow<ProductDetails>(replay = 1)
    val productFlow = productEvents.asSharedFlow()
    /**
     * In the shown code, only BillingConnectionCallback sets or clears this flag.
     */
    var connected = false
    val billingClient = BillingClient
        .newBuilder(activity)
        .enablePendingPurchases()
        .setListener(PurchasesUpdatedListenerImpl(this))
        .build()

    /**
     * Tasks waiting on a connection in progress. BillingConnectionCallback takes them from the
     * front once setup is OK.
     */
    val pendingTasks = ArrayDeque<Runnable>()

    init {
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
            }

            override fun onDestroy(owner: LifecycleOwner) {
                billingClient.endConnection()
            }
        })

    }

    fun executeWhenConnected(runnable: Runnable?) {
        if (connected) {
            // The !! requires a non-null runnable on this path; null throws NullPointerException.
            runnable!!.run()
        } else {
            // While a connection attempt is running, tasks wait for its result
            if (billingClient.connectionState == BillingClient.ConnectionState.CONNECTING && runnable != null) {
                pendingTasks.add(runnable)
            } else {
                // Reached when the client is neither connected nor connecting, or when the
                // runnable is null. The runnable, possibly null, is run by the callback after a
                // successful setup.
                billingClient.startConnection(
                    BillingConnectionCallback(
                        billingManager = this,
                        runnable
                    )
                )
            }
        }
    }

    private val productDetailsState = MutableStateFlow(Status.IDLE)

    enum class Status {
        IDLE,
        WORKING,
        FINISHED
    }

    companion object {
         const val AdaptyProductId = "default_cancellation_sub"

    }
}
