/*
 * Tests the two places where DvsaCrawler web views are used, with ScriptRecorder installed as a
 * shadow to record the scripts run. First, tapping a free time on the test-date tab opens a
 * booking screen whose crawler starts at LOGIN_PAGE. The test reports each step's page and answers
 * through DvsaSite, checks the scripts that set the centre and pick the date and slot, and checks
 * that a page after the last step gets no script. Second, the activity's background crawler
 * receives a captcha answer, which must show the notice panel, and the panel's contact button must
 * lead to the feedback form.
 */
package uk.syroza.cancellations.ui.main

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import java.time.Duration
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.crawler.DvsaCrawler
import uk.syroza.cancellations.data.crawler.DvsaSite
import uk.syroza.cancellations.data.crawler.LOGIN_PAGE
import uk.syroza.cancellations.data.crawler.ScriptRecorder
import uk.syroza.cancellations.data.crawler.startApp

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ScriptRecorder::class], qualifiers = "h2000dp")
class BookingWebViewTest {
    private val server = AppTestSupport.startBackend()

    @After
    fun stopServer() = server.stop()

    @Test
    fun theBookingScreenWalksToTheSlotAndACaptchaShowsTheNotice() {
        val activity = startApp(listOf("York"))
        // the user taps a free time of the booked centre (the backend's dates for Leeds) on the test-date tab
        val recycler = activity.findViewById<ViewGroup>(R.id.recycler)
        // The test waits until a row shows the time, then clicks the first row that contains it.
        AppTestSupport.waitFor("the tab's times") { "08:40 AM" in AppTestSupport.texts(recycler) }
        recycler.children.first { "08:40 AM" in AppTestSupport.texts(it) }.performClick()
        AppTestSupport.waitFor("the booking screen") { activity.findViewById<DvsaCrawler>(R.id.dvsa_crawler) != null }
        val booking = DvsaSite(activity.findViewById(R.id.dvsa_crawler))
        // The booking crawler's first load is the login page, before any page has been reported as
        // finished.
        assertEquals(LOGIN_PAGE, booking.recorder.lastLoadedUrl)

        // Steps are reported in the site's order, each with the listed JSON text as its answers;
        // only the last step also receives a list of slot ids.
        booking.page("login", "\"OK\"")
        booking.page("manage?execution=e1s1", "\"OK\"")
        booking.page("manage?execution=e1s2", "\"OK\"")
        booking.page("manage?execution=e1s3", "\"OK\"")
        booking.page("manage?execution=e1s4", "\"OK\"", "[\"1770108000000\"]")
        assertTrue(booking.ran("value = \"Leeds\""))
        assertTrue(booking.ran("data-date='2026-02-03'") && booking.ran("getElementById('slot-1770108000000')"))
        // the user carries on on the site: its pages are left alone
        val scripts = booking.recorder.scripts.size
        booking.crawler.webViewClient.onPageFinished(booking.crawler, "https://driverpracticaltest.dvsa.gov.uk/manage?execution=e1s5")
        assertEquals(scripts, booking.recorder.scripts.size)

        // meanwhile the background search meets a captcha
        activity.lifecycleScope.launch { activity.loadService() }
        val background = DvsaSite(activity.crawler)
        AppTestSupport.waitFor("the crawler") { background.recorder.lastLoadedUrl == LOGIN_PAGE }
        // As with the booking crawler, the page finish is reported by hand before the answer is
        // given.
        activity.crawler.webViewClient.onPageFinished(activity.crawler, LOGIN_PAGE)
        background.answer("\"ACCESS_DENIED_CAPTCHA\"")
        // Moves the main looper one second forward so that posted UI updates run before the panel
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val panel = activity.findViewById<View>(R.id.panel)
        assertEquals(View.VISIBLE, panel.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.text_captcha).visibility)
        assertEquals(activity.getString(R.string.important_note) + " " + activity.getString(R.string.this_does_not_affect_our_service),
            activity.findViewById<TextView>(R.id.text_important_note).text.toString())
        // A height above 1 shows the panel was given real size by layout, not just marked visible.
        assertTrue(panel.height > 1)
        // the notice's contact button opens the feedback form
        activity.findViewById<View>(R.id.btn_contact_us).performClick()
        AppTestSupport.settle()
        // The contact button navigates within the same nav host to feedbackFragment.
        assertEquals(R.id.feedbackFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id)
    }
}
