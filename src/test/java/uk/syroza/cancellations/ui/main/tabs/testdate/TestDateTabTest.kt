/*
 * Checks the test-date tab against a backend whose data file gains two extra dates for the test
 * licence. One test walks an ordered flow on a single activity. While unpaid, the list is capped
 * and ends in a see-more row that must open the paywall. Setting the purchase flag must then
 * rebuild the full list, and a refresh right after a recorded one must be refused with a wait
 * toast.
 */
package uk.syroza.cancellations.ui.main.tabs.testdate

import android.os.SystemClock
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.bookings.DateListAdapter
import backend.BackendServer
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ArrayNode
import com.fasterxml.jackson.databind.node.ObjectNode
import java.io.File
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.BuildConfig
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")
class TestDateTabTest {
    private lateinit var server: BackendServer

    /** The booking side of the data file, with two more free Leeds slots so there are more than three. */
    @Before
    fun startBackend() {
        // Firebase Sessions fails on a background thread under Robolectric; that is printed, not the end of the JVM.
        val mapper = ObjectMapper()
        // The path is relative to the working directory, so the test must run from the directory
        // that holds stubs/.
        val data = mapper.readTree(File("stubs/server/backend-data.json")) as ObjectNode
        (data.path("bookings").path("JOOKL032093HU9XL").path("dates") as ArrayNode)
            .add("2026-02-03 14:10:00").add("2026-02-19 10:00:00")
        // A temporary copy leaves the shared data file untouched for other tests; it is deleted
        // when the JVM exits, not after this test.
        val file = File.createTempFile("backend-data", ".json").apply { deleteOnExit() }
        mapper.writeValue(file, data)
        // The port comes from BuildConfig.API_URL because the app calls that address; binding
        // fails while another server still holds it, which is why stopBackend runs after each
        // test.
        server = BackendServer.start(URI(BuildConfig.API_URL).port, file.toPath())
    }

    @After
    fun stopBackend() = server.stop()

    private fun rows(adapter: DateListAdapter) = (0 until adapter.itemCount).map { adapter.getItemViewType(it) }

    @Test
    fun unpaidSeesThreeDatesAndThePaywallPaidSeesAllAndRefreshIsRateLimited() {
        val preferences = AppTestSupport.component.appScopeService.get()
        AppTestSupport.markIntroSeen()
        runBlocking { preferences.shouldShowRateUs.setValue(false) }
        AppTestSupport.saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
        val activity = AppTestSupport.launch()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        AppTestSupport.waitFor("the Leeds dates") { (recycler.adapter as? DateListAdapter)?.data?.size == 2 }

        // Screen header, Leeds, day 3 Feb with two times, day 11 Feb with one, then "see more".
        val adapter = recycler.adapter as DateListAdapter
        // Eight rows come from four dates: the three earliest times (two on 3 Feb, one on 11 Feb),
        // then see-more at position 7, so the added 19 Feb slot is held back.
        assertEquals(listOf(-3, 2, -1, -2, -2, -1, -2, -4), rows(adapter))
        assertEquals("Leeds", adapter.data[1].title)
        AppTestSupport.settle()
        val shown = AppTestSupport.texts(recycler)
        assertTrue(shown.toString(), shown.containsAll(listOf("Leeds", "3 February 2026", "08:40 AM", "02:10 PM", "01:20 PM", "See more dates")))

        // A fragment class that cannot be instantiated is replaced by a plain dialog.
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navHost.childFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                runCatching { super.instantiate(classLoader, className) }.getOrElse { DialogFragment() }
        }
        // Position 7 is the see-more row; the !! needs that row laid out, and the 2000dp-tall
        // screen set by @Config leaves room for it.
        recycler.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        AppTestSupport.settle()
        assertEquals(R.id.paywallDialogFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id)

        runBlocking { preferences.subscriptionPurchased.setValue(true) }
        AppTestSupport.waitFor("every date") { rows(recycler.adapter as DateListAdapter).size == 9 }
        // Nine rows: the see-more row gives way to a third day row and the 19 Feb time row.
        assertEquals(listOf(-3, 2, -1, -2, -2, -1, -2, -1, -2), rows(recycler.adapter as DateListAdapter))

        // A refresh just ran, so another one now is held back.
        AppTestSupport.component.rateLimiter.get().lastRefreshMillis = SystemClock.uptimeMillis()
        activity.findViewById<android.view.View>(R.id.btn_refresh_crawler).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().matches(Regex("Please wait \\d+ seconds")))
    }
}
