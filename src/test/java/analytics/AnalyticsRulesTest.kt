/*
 * Checks two analytics rules under Robolectric. TokenAppIdPair treats a null token as the empty
 * token in both equals and hashCode. DeprecatedEventManager reads its deprecations from the stored
 * app settings and removes deprecated events only after it is enabled.
 */
package analytics

import analytics.deprecation.DeprecatedEventManager
import common.AppSettingsStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sdk.AppInfo

@RunWith(RobolectricTestRunner::class)
class AnalyticsRulesTest {

    @Test
    fun emptyTokenPairsWithNullToken() {
        // The next line checks that the hashes agree too, as they must for equal keys in
        // hash-based collections; the line after shows the app id still takes part in equality.
        assertEquals(TokenAppIdPair("", "app"), TokenAppIdPair(null, "app"))
        assertEquals(TokenAppIdPair("", "app").hashCode(), TokenAppIdPair(null, "app").hashCode())
        assertNotEquals(TokenAppIdPair("t", "app"), TokenAppIdPair("t", "other"))
    }

    @Test
    fun deprecatedEventsAreReadFromSettingsAndFiltered() {
        // Both calls use app-1, the id under which the settings are stored.
        AppInfo.initialize(RuntimeEnvironment.getApplication(), "app-1")
        AppSettingsStore.setAppSettings("app-1", AppSettingsStore.AppSettings(
            """{"old":{"is_deprecated_event":true,"deprecated_param":["x"]},"buy":{"deprecated_param":["coupon"]},"open":{}}"""))
        DeprecatedEventManager.loadDeprecatedEvents()
        assertEquals(setOf("old"), DeprecatedEventManager.deprecatedEventNames)
        assertEquals(mapOf("buy" to listOf("coupon"), "open" to emptyList()),
            DeprecatedEventManager.deprecatedEvents.associate { it.eventName to it.deprecatedParams })

        val events = mutableListOf(AppEvent("old"), AppEvent("buy"))
        // While the manager is not enabled, filtering leaves the list untouched.
        DeprecatedEventManager.filterDeprecatedEvents(events)
        assertEquals(2, events.size)
        DeprecatedEventManager.enabled = true
        // Once enabled, "old" is removed and "buy" stays in the list.
        DeprecatedEventManager.filterDeprecatedEvents(events)
        assertEquals(listOf("buy"), events.map { it.name })
    }
}
