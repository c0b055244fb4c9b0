package app.runnables

import billing.BillingClientWrapper
import crashguard.CrashTracker

/**
 * Which branch runs depends on kind: 0 notifies table observers, and any other value refreshes
 * billing products. The target and payload must have the types that branch expects, or the casts
 * throw.
 */
class InvalidationDispatchTask(val kind: Int, val target: Any?, val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val owner = target as InvalidationClient
                val tables = payload as Array<String>
                val tracker = owner.tracker
                // Observers get a copy, so none of them can change the caller's array.
                val tablesCopy = tables.copyOf()
                tracker.javaClass
                // The map is iterated while holding its monitor, so code that changes the map must
                // lock the same object.
                synchronized(tracker.observerMap) {
                    for (entry in tracker.observerMap) {
                        val key = entry.key
                        val value = entry.value
                        key.javaClass
                        // Observers registered by the client itself are not notified
                        if (key is InvalidationClient.ClientObserver) continue
                        value.notifyTables(tablesCopy)
                    }
                }
            }
            else -> {
                val owner = target as BillingClientWrapper
                val runnable = payload as Runnable
                // Once a crash has been tracked for this class, the query is skipped. A new
                // failure is reported, not rethrown.
                if (!CrashTracker.isTracked(BillingClientWrapper::class.java)) {
                    try {
                        owner.queryProductDetails(ArrayList(owner.productIds), runnable)
                    } catch (t: Throwable) {
                        CrashTracker.reportCrash(BillingClientWrapper::class.java, t)
                    }
                }
            }
        }
    }
}
