/*
 * A process-wide singleton whose state sits in the companion; the getters throw
 * IllegalStateException until initialize has stored both values.
 */
package sdk

import android.content.Context
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * The analytics code's view of the app: its context, its analytics app id, and the executor its
 * background work runs on. [initialize] sets the first two.
 */
class AppInfo private constructor() {
    companion object {
        const val TAG = "AppInfo"

        @JvmField
        val INSTANCE = AppInfo()

        /**
         * A single thread, so background work runs one task at a time, in order.
         */
        private val executor: Executor = Executors.newSingleThreadExecutor()

        /**
         * Volatile so initialize's writes on one thread reach getters on others.
         */
        @Volatile
        private var context: Context? = null

        @Volatile
        private var appId: String? = null

        @JvmStatic
        fun initialize(context: Context, appId: String) {
            // Keeps the application context, not an activity; only when that is null is the given
            // context kept.
            this.context = context.applicationContext ?: context
            this.appId = appId
        }

        @JvmStatic
        fun getApplicationContext(): Context = checkNotNull(context) { "AppInfo is not initialized" }

        @JvmStatic
        fun getAppId(): String = checkNotNull(appId) { "AppInfo is not initialized" }

        @JvmStatic
        fun getExecutor(): Executor = executor

        /** The attribution id stored for the app, if any. */
        @JvmStatic
        fun getAttributionId(context: Context): String? =
            context.getSharedPreferences(TAG, Context.MODE_PRIVATE).getString("attribution_id", null)
    }
}
