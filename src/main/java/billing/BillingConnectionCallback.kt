/*
 * Reacts to the billing setup result. On OK it marks the manager connected, runs the task that
 * started the connection, then drains the tasks queued meanwhile; a disconnect only clears the
 * flag.
 */
package billing

import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult

internal class BillingConnectionCallback(
    private val billingManager: BillingManager,
    private val onConnected: Runnable?,
) : BillingClientStateListener {
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingResponseCode.OK) {
            billingManager.connected = true
            onConnected?.run()

            // Tasks run in queue order. Because connected is already true, each one runs
            // immediately instead of being queued again.
            while (billingManager.pendingTasks.isNotEmpty()) {
                billingManager.executeWhenConnected(billingManager.pendingTasks.removeFirst())
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        billingManager.connected = false
    }
}
