/*
 * Opens the inbox through the drawer's button and checks that its RecyclerView lists the server's
 * two messages, newest first. Each row is read as its title, its short date and its body, in that
 * order.
 */
package uk.syroza.cancellations.ui.inbox

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials

@RunWith(RobolectricTestRunner::class)
class InboxFragmentTest {
    private val server = AppTestSupport.startBackend()

    @After
    fun stop() = server.stop()

    @Test
    fun theDrawerOpensTheInboxListingTheUsersMessagesWithTheirDates() {
        AppTestSupport.saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
        val activity = AppTestSupport.launch()
        // The inbox button exists only once the main screen is built, so the test waits for it
        // before clicking.
        AppTestSupport.waitFor("the drawer") { activity.findViewById<View>(R.id.btn_inbox) != null }

        activity.findViewById<View>(R.id.btn_inbox).performClick()

        // Resolved afresh on every call: the fragment appears only after navigation completes, and
        // singleOrNull gives null until exactly one InboxFragment is present.
        fun inbox() = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
            .childFragmentManager.fragments.filterIsInstance<InboxFragment>().singleOrNull()
            ?.view?.findViewById<RecyclerView>(R.id.recycler)
        // childCount counts rows that have been laid out, so a value of 2 means both messages are
        // on screen.
        AppTestSupport.waitFor("two messages in the inbox") { inbox()?.childCount == 2 }
        val recycler = inbox()!!
        // Each row becomes its list of texts in view order, and the whole list is compared below.
        val rows = (0 until recycler.childCount).map { AppTestSupport.texts(recycler.getChildAt(it)) }
        assertEquals(
            listOf(
                listOf("New offer", "Jan 20", "An earlier test at Leeds was found. Open the app to accept or decline it."),
                listOf("Welcome", "Jan 5", "We will look for earlier test dates for you.")
            ),
            rows
        )
    }
}
