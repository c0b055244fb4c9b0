/*
 * Keeps hashed user data in a concurrent map that is filled once per process from a JSON object
 * cached in a private shared-preferences file, and writes raw values back to that file.
 */
package analytics

import android.content.Context
import org.json.JSONObject
import sdk.AppInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The hashed user data kept for analytics, cached in shared preferences.
 */
internal object UserDataStore {
    private const val PREFERENCES = "analytics.UserDataStore"
    const val CACHE_KEY = "com.facebook.appevents.UserDataStore.internalUserData"

    @JvmField
    val initialized = AtomicBoolean(false)

    @JvmField
    val internalHashedUserData: MutableMap<String, String> = ConcurrentHashMap()

    /** Loads the cached hashed data once. */
    @JvmStatic
    fun initialize() {
        // compareAndSet lets only the first caller load; later callers return at once, even while
        // that load is still running or after it found nothing.
        if (!initialized.compareAndSet(false, true)) return
        val cached = preferences().getString(CACHE_KEY, null) ?: return
        val json = JSONObject(cached)
        for (key in json.keys()) internalHashedUserData[key] = json.getString(key)
    }

    /** Lower-cases a value, and keeps only the digits of a phone number ("ph"). */
    @JvmStatic
    fun normalizeData(key: String, value: String): String {
        val lower = value.lowercase()
        return if (key == "ph") lower.filter { it.isDigit() } else lower
    }

    @JvmStatic
    fun writeToCache(key: String, value: String) {
        preferences().edit().putString(key, value).apply()
    }

    private fun preferences() = AppInfo.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
}
