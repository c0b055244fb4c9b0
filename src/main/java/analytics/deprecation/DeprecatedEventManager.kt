/*
 * Keeps process-wide analytics deprecation data built from the event settings JSON in the stored
 * app settings, and strips deprecated events from outgoing lists. loadDeprecatedEvents fills the
 * names of wholly deprecated events and, for every other event, its list of deprecated parameters.
 * filterDeprecatedEvents removes nothing until enabled is true, and both methods return at once
 * when CrashTracker reports the class as tracked.
 */
package analytics.deprecation

import analytics.AppEvent
import crashguard.CrashTracker
import sdk.AppInfo
import org.json.JSONObject
import common.AppSettingsStore
import utils.JsonUtils

object DeprecatedEventManager {

    /**
     * Cleared and rebuilt on each load that reaches valid settings JSON.
     */
    @JvmField
    val deprecatedEvents = ArrayList<DeprecatedEventInfo>()

    /**
     * loadDeprecatedEvents only adds to this set, so names from earlier loads remain.
     */
    @JvmField
    val deprecatedEventNames = HashSet<String>()

    /**
     * Nothing in these files sets this to true.
     */
    @JvmField
    var enabled = false

    /** Removes events whose names are marked as deprecated in the fetched app settings. */
    @JvmStatic
    fun filterDeprecatedEvents(events: MutableList<AppEvent>?) {
        if (CrashTracker.isTracked(DeprecatedEventManager::class.java)) {
            return
        }
        try {
            if (!enabled) {
                return
            }
            // A null list throws here and is reported to CrashTracker below; removing through the
            // iterator avoids ConcurrentModificationException, so [open, legacy, close] with
            // legacy listed becomes [open, close].
            val iterator = events!!.iterator()
            while (iterator.hasNext()) {
                val event = iterator.next()
                if (deprecatedEventNames.contains(event.name)) {
                    iterator.remove()
                }
            }
        } catch (exc: Throwable) {
            CrashTracker.reportCrash(DeprecatedEventManager::class.java, exc)
        }
    }

    /**
     * Keeps one load's clear and adds from interleaving with another load.
     */
    @Synchronized
    fun loadDeprecatedEvents() {
        if (CrashTracker.isTracked(this)) {
            return
        }
        try {
            // With no settings, the data from any earlier load is kept.
            val settings = AppSettingsStore.getAppSettings(AppInfo.getAppId(), false)
                    ?: return
            val eventSettings = settings.eventSettingsJson
            if (!eventSettings.isNullOrEmpty()) {
                val eventSettingsObject = JSONObject(eventSettings)
                deprecatedEvents.clear()
                for (key in eventSettingsObject.keys()) {
                    // A value that is not an object throws JSONException, which the silent
                    // Exception catch swallows, leaving a partly rebuilt list.
                    val event = eventSettingsObject.getJSONObject(key)
                    if (event != null) {
                        // A missing flag reads as false, so {"buy":{}} is stored with an empty
                        // parameter list.
                        if (event.optBoolean("is_deprecated_event")) {
                            deprecatedEventNames.add(key)
                        } else {
                            val deprecatedParamsData = event.optJSONArray("deprecated_param")
                            var deprecatedParams = ArrayList<String>()
                            val deprecatedEvent = DeprecatedEventInfo(key, deprecatedParams)
                            if (deprecatedParamsData != null) {
                                deprecatedParams = JsonUtils.toStringList(deprecatedParamsData)
                                deprecatedEvent.deprecatedParams = deprecatedParams
                            }
                            deprecatedEvents.add(deprecatedEvent)
                        }
                    }
                }
            }
        } catch (exc: Exception) {
        } catch (exc: Throwable) {
            // Only non-Exception throwables such as Errors get here.
            CrashTracker.reportCrash(this, exc)
        }
    }

    class DeprecatedEventInfo(val eventName: String, deprecatedParams: ArrayList<String>) {
        var deprecatedParams: List<String> = deprecatedParams
    }
}
