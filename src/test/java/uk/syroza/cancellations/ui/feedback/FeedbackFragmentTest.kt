/*
 * Tests the feedback form from the app's real screen. The test navigates to the form through the
 * global action, fills in the email, name and message fields, and presses send twice. The first
 * send uses an address with no top-level part: it must set an error on the email field and post
 * nothing. The second send must post exactly one message, carrying the saved licence and an unpaid
 * status. A hierarchy listener on the activity root records the success snackbar's text as it is
 * added, so polling does not depend on a short snackbar still being on screen.
 */
package uk.syroza.cancellations.ui.feedback

import android.widget.EditText
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.navigation.Navigation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials

@RunWith(RobolectricTestRunner::class)
class FeedbackFragmentTest {
    private val server = AppTestSupport.startBackend()

    @After
    fun stop() = server.stop()

    @Test
    fun aBadEmailIsRefusedAndGoodInputReachesTheServerWithTheLicenceAndUnpaid() {
        AppTestSupport.saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
        AppTestSupport.markIntroSeen()
        // Online, so no offline snackbar is up: the success snackbar would queue behind it, and the
        // queue holds a waiting snackbar only weakly.
        AppTestSupport.goOnline()
        val activity = AppTestSupport.launch()
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_global_to_feedback)
        AppTestSupport.settle()
        val email = activity.findViewById<EditText>(R.id.edit_email)
        email.setText("jones@example")
        activity.findViewById<EditText>(R.id.edit_name).setText("Sam Jones")
        activity.findViewById<EditText>(R.id.edit_message).setText("When is the next slot?")

        activity.findViewById<View>(R.id.btn_send).performClick()
        AppTestSupport.settle()
        // Validation happens on the device, so the server's count staying at 0 shows that the
        // refused input was never sent.
        assertEquals("Incorrect email address", email.error?.toString())
        assertEquals(0, server.feedback().size)

        // The snackbar is read as it is added: a short one can time out while the main screen is built.
        val snackbars = mutableListOf<String>()
        activity.binding.root.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) {
                // Each child added to the root is searched for the Material snackbar's text view;
                // children without one give null and are skipped.
                child.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.let { snackbars += it.text.toString() }
            }

            // Removals are ignored, so a message stays in the list after its snackbar has gone.
            override fun onChildViewRemoved(parent: View, child: View) = Unit
        })
        email.setText("sam.jones@example.com")
        activity.findViewById<View>(R.id.btn_send).performClick()
        AppTestSupport.waitFor("the success message") { "Your message was successfully sent" in snackbars }
        // single() also fails if the earlier refused attempt had reached the server.
        val sent = server.feedback().single()
        assertEquals("JOOKL032093HU9XL", sent["license"])
        // The status is unpaid because no purchase is set up for these credentials.
        assertEquals("unpaid", sent["status"])
        assertEquals("When is the next slot?", sent["bodyText"])
    }
}
