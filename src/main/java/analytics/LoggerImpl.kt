/*
 * Turns a name and a bundle into one AppEvent, runs it through the deprecation filter, and adds
 * what remains to a single collection that the companion object shares across every instance.
 */
package analytics

import android.content.Context
import android.os.Bundle
import analytics.deprecation.DeprecatedEventManager
import sdk.AppInfo

/**
 * Logs app events for the app id: deprecated events are dropped, the rest are collected under the
 * (token-less) pair of the app id.
 */
internal class LoggerImpl(private val context: Context?, private val callingActivity: String?) {

    fun logEvent(eventName: String?, parameters: Bundle?) {
        if (eventName.isNullOrEmpty()) return
        val values = HashMap<String, String>()
        // Each value is stored as its toString text, so a null value becomes "null"; a null bundle
        // gives an event with no parameters.
        parameters?.keySet()?.forEach { key -> values[key] = parameters.get(key).toString() }
        val events = mutableListOf(AppEvent(eventName, values))
        DeprecatedEventManager.filterDeprecatedEvents(events)
        if (events.isNotEmpty()) collection.addEvents(TokenAppIdPair(null, AppInfo.getAppId()), events)
    }

    companion object {
        val collection = AppEventCollection()
    }
}
