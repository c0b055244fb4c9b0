/*
 * Keeps settings in memory only, keyed by app id; a ConcurrentHashMap lets threads read and store
 * concurrently, and a later store for the same id replaces the earlier one.
 */
package common

import java.util.concurrent.ConcurrentHashMap

/**
 * The analytics settings fetched for each app id; [eventSettingsJson] describes per-event rules.
 */
object AppSettingsStore {
    class AppSettings(val eventSettingsJson: String?)

    private val settings = ConcurrentHashMap<String, AppSettings>()

    /** The settings known for [appId], or null before any were stored. */
    @JvmStatic
    fun getAppSettings(appId: String, forceRequery: Boolean): AppSettings? = settings[appId]

    @JvmStatic
    fun setAppSettings(appId: String, appSettings: AppSettings) {
        settings[appId] = appSettings
    }
}
