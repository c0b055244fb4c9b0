/*
 * Tests the offers tab against a BackendServer whose offers 501 and 502 are given chosen ages.
 * startServer rewrites each offer's date_created in a copy of the stub JSON and serves that copy
 * on the port from the app's API URL. The UI test accepts one active offer, declines the other,
 * flips the declined row's switch, and checks that each reply reaches the server, then checks the
 * settings overlay shown to subscribers. The second test drives NotificationsFragmentViewModel
 * directly: an unanswered offer 9 minutes old is active and one 11 minutes old is expired, and
 * answering moves an offer to expired however recent it is.
 */
package uk.syroza.cancellations.ui.main.tabs.notifications

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.switchmaterial.SwitchMaterial
import app.di.AppComponent
import backend.BackendServer
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import java.io.File
import java.net.URI
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.R
import uk.syroza.cancellations.BuildConfig
import uk.syroza.cancellations.data.model.Credentials

@RunWith(RobolectricTestRunner::class)
class OffersTabTest {
    private val creds = Credentials("JOOKL032093HU9XL", "12345678")
    /**
     * Nullable because each test starts its own server with different ages; stopServer's safe call
     * copes with a test that failed before starting one.
     */
    private var server: BackendServer? = null

    /**
     * A getter, so every access reads AppTestSupport's current component instead of a value
     * captured when the test was created.
     */
    private val component: AppComponent
        get() = AppTestSupport.component

    @After
    fun stopServer() {
        server?.stop()
    }

    /** The backend replacement with offers 501 and 502 created the given minutes ago. */
    private fun startServer(age501: Long, age502: Long) {
        val mapper = ObjectMapper()
        val data = mapper.readTree(File("stubs/server/backend-data.json")) as ObjectNode
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        // Only offers under this licence are changed; any offer whose id is not "501" gets age502.
        data.path("offers").path(creds.license).forEach {
            val age = if (it.path("id").asText() == "501") age501 else age502
            (it as ObjectNode).put("date_created", LocalDateTime.now().minusMinutes(age).format(format))
        }
        // The changes go to a temporary copy, so the stub file on disk stays unchanged; the copy
        // is deleted when the JVM exits.
        val file = File.createTempFile("offers", ".json").apply { deleteOnExit() }
        mapper.writeValue(file, data)
        // The port comes from BuildConfig.API_URL so that the app's network client reaches this
        // server.
        server = BackendServer.start(URI(BuildConfig.API_URL).port, file.toPath())
    }

    @Test
    fun theTabListsOffersAndSendsTheReplies() {
        startServer(age501 = 0, age502 = 0)
        runBlocking { AppTestSupport.signIn(creds) }
        val activity = AppTestSupport.launch()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.notificationsFragment
        // Looked up on every call rather than held, since the tab's views can be replaced while
        // the test waits.
        val recycler = { activity.findViewById<RecyclerView>(R.id.recycler) }
        // The row of each offer: an active card's centre and button texts, an expired row's centre, date and switch.
        val rows = { (0 until recycler().childCount).map { recycler().getChildAt(it) } }
        // single() fails if no row, or more than one row, shows the date.
        fun row(date: String) = rows().single { date in AppTestSupport.texts(it) }
        // Only active cards have a "Not now" button, so two such rows means both offers start out
        // active.
        AppTestSupport.waitFor("two active offers") { rows().count { "Not now" in AppTestSupport.texts(it) } == 2 }

        row("11 Feb. 2026 01:20PM").findViewById<View>(R.id.btn_view_booking).performClick()
        // An accepted offer is stored on the server with the reply "1".
        AppTestSupport.waitFor("501 accepted") { server!!.offerReplies(creds.license)["501"] == "1" }
        AppTestSupport.waitFor("501 listed as expired and accepted") {
            // Once accepted, offer 501 comes back as an expired row whose switch is on.
            rows().any { it.findViewById<SwitchMaterial>(R.id.switch_enabled)?.isChecked == true }
        }
        assertTrue("Not now" in AppTestSupport.texts(row("26 Feb. 2026 09:05AM")))

        row("26 Feb. 2026 09:05AM").findViewById<View>(R.id.btn_not_now).performClick()
        // A declined offer is stored with the reply "0".
        AppTestSupport.waitFor("502 declined") { server!!.offerReplies(creds.license)["502"] == "0" }
        AppTestSupport.waitFor("both listed as expired") { rows().count { it.findViewById<View>(R.id.switch_enabled) != null } == 2 }
        // The declined row's switch is off, matching the reply "0".
        assertEquals(false, row("26 Feb. 2026 09:05AM").findViewById<SwitchMaterial>(R.id.switch_enabled).isChecked)
        // An expired row's switch flips the stored reply.
        row("26 Feb. 2026 09:05AM").findViewById<View>(R.id.switch_enabled).performClick()
        AppTestSupport.waitFor("502 switched to accepted") { server!!.offerReplies(creds.license)["502"] == "1" }

        // A subscriber who has not finished the three settings steps is sent to the settings first.
        runBlocking { component.appScopeService.get().subscriptionPurchased.setValue(true) }
        AppTestSupport.waitFor("the go-to-settings overlay") {
            (recycler().parent as View).findViewById<View>(R.id.overlay_go_to_account).visibility == View.VISIBLE
        }
    }

    @Test
    fun anOfferIsActiveForTenMinutesWhileUnanswered() = runBlocking {
        // Nine minutes is inside the ten-minute window and eleven is outside it.
        startServer(age501 = 9, age502 = 11)
        val orderId = AppTestSupport.signIn(creds)
        val viewModel = NotificationsFragmentViewModel(
            component.testRepository.get(), component.monitorService.get(), component.appScopeService.get()
        )
        // A reply sent before the list is loaded (as from a notification) reaches the backend all the same.
        viewModel.notificationsRepository.setPaid("502", false).getOrThrow()
        assertEquals("0", server!!.offerReplies(creds.license)["502"])
        viewModel.notificationsRepository.refresh().getOrThrow()
        // first() takes the flow's current pair of lists, active first and expired second.
        val (active, expired) = viewModel.notificationLists.first()
        assertEquals(listOf("501"), active.map { it.notificationId })
        assertEquals(listOf("502"), expired.map { it.notificationId })

        // An answered offer is expired however recent.
        component.networkClient.get().updateNotification(creds, orderId, "501", true).getOrThrow()
        viewModel.notificationsRepository.refresh().getOrThrow()
        val (activeAfter, expiredAfter) = viewModel.notificationLists.first()
        assertEquals(emptyList<Any>(), activeAfter)
        // slotPaid follows the stored reply: 501 was accepted with true, and 502 was declined
        // earlier.
        assertEquals(listOf("501" to true, "502" to false), expiredAfter.map { it.notificationId to it.slotPaid })
    }
}
