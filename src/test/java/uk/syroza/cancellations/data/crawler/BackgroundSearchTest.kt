/*
 * Runs the app's background search crawler over two test centres, with DvsaSite playing the
 * booking website. It then checks that the slots found reach both the backend replacement and the
 * test-date tab. ScriptRecorder replaces the WebView shadow so every script the crawler runs can
 * be answered in order. Each page() call finishes one page and feeds its handler the answers
 * expected there.
 */
package uk.syroza.cancellations.data.crawler

import android.view.View
import java.util.Collections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.R

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptRecorder::class], qualifiers = "h2000dp")
class BackgroundSearchTest {
    /**
     * Started at construction; JUnit builds a new instance for each test, so each test gets its
     * own server.
     */
    private val server = AppTestSupport.startBackend()

    @After
    fun stopServer() = server.stop()

    @Test
    fun bothCentresAreSearchedAndTheirSlotsReachTheBackendAndTheTestDateTab() {
        val activity = startApp(listOf("Leeds", "York"))
        activity.findViewById<View>(R.id.btn_refresh_crawler).performClick()
        val crawler = activity.crawler
        val site = DvsaSite(crawler)
        // The crawler is ready once it has loaded the login page. Only then may pages be finished
        // for it.
        AppTestSupport.waitFor("the crawler") { site.recorder.lastLoadedUrl == LOGIN_PAGE }

        // Finishing the login page makes the crawler fill in the saved licence and reference,
        // which the next assertion finds among the recorded scripts.
        site.page("login", "\"OK\"")
        assertTrue(site.ran("JONES701019AB9CD") && site.ran("application-reference-number').value = \"12345678\""))
        site.page("manage?execution=e1s1", "\"OK\"")
        site.page("manage?execution=e1s2", "\"OK\"")
        site.page("manage?execution=e1s3", "\"OK\"")
        // The fourth step of the first search is answered with two slot values. Per the assertions
        // below, these end up as York's two times.
        site.page("manage?execution=e1s4", "\"OK\"", "[\"1767258000000\",\"1767261600000\"]")
        // After one search, the crawler loads the plain manage page to begin the next.
        assertEquals("https://driverpracticaltest.dvsa.gov.uk/manage", site.recorder.lastLoadedUrl)
        // The site numbers each search in the session; the second one here is its twelfth.
        site.page("manage")
        site.page("manage?execution=e12s2", "\"OK\"")
        site.page("manage?execution=e12s3", "\"OK\"")
        site.page("manage?execution=e12s4", "\"OK\"", "[\"1767344400000\"]")

        // Both centre names were entered, in either order.
        assertTrue(site.ran("value = \"York\"") && site.ran("value = \"Leeds\""))
        // Slots reach the backend asynchronously, so the test waits until it holds dates for both
        // centres.
        AppTestSupport.waitFor("the backend replacement") { server.centreDates("JONES701019AB9CD").size == 2 }
        assertEquals(listOf("2026-01-01 09:00:00", "2026-01-01 10:00:00"), server.centreDates("JONES701019AB9CD")["York"])
        assertEquals(listOf("2026-01-02 09:00:00"), server.centreDates("JONES701019AB9CD")["Leeds"])
        AppTestSupport.waitFor("the test-date tab") {
            AppTestSupport.texts(activity.findViewById(R.id.recycler)).containsAll(listOf("York", "Leeds"))
        }
        // Either centre may come first, by which one the tab heard of first; each shows its own day and slots.
        val tab = AppTestSupport.texts(activity.findViewById(R.id.recycler))
        // indexOfSubList needs each centre's rows as one contiguous run, so each day and its slots
        // must sit right after their own centre's name.
        for (centre in listOf(listOf("York", "1 January 2026", "Thursday", "09:00 AM", "10:00 AM"), listOf("Leeds", "2 January 2026", "Friday", "09:00 AM"))) {
            assertTrue(tab.toString(), Collections.indexOfSubList(tab, centre) >= 0)
        }
    }
}
