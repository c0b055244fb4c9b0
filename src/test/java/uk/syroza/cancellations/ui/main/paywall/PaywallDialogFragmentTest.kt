/*
 * Opens the paywall dialog through the global navigation action and checks two purchase outcomes
 * with Adapty. Without a test profile, buying ends without access and restoring reports that there
 * is nothing to restore: the purchase flag is not set to true, the server gets no paid call, and
 * the dialog stays open. Once Adapty.setTestProfile grants the premium access level, buying sets
 * the flag, sends the subscription id and purchase token to the server, and closes the dialog.
 * openPaywall waits for both the dialog's view and its priced button before either test acts.
 */
package uk.syroza.cancellations.ui.main.paywall

import android.view.View
import androidx.navigation.Navigation
import backend.BackendServer
import com.adapty.Adapty
import com.adapty.models.AdaptyProfile
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.syroza.cancellations.AppTestSupport.component
import uk.syroza.cancellations.AppTestSupport.launch
import uk.syroza.cancellations.AppTestSupport.saveCredentials
import uk.syroza.cancellations.AppTestSupport.startBackend
import uk.syroza.cancellations.AppTestSupport.texts
import uk.syroza.cancellations.AppTestSupport.waitFor
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials

@RunWith(RobolectricTestRunner::class)
class PaywallDialogFragmentTest {
    private lateinit var server: BackendServer

    @Before
    fun start() {
        server = startBackend()
        // The credentials are saved before any launch, so every test runs as the same licence.
        saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
    }

    @After
    fun stop() = server.stop()

    /** Opens the paywall the way the app's paid gates do, and waits for the stand-in's product. */
    private fun openPaywall(): PaywallDialogFragment {
        val activity = launch()
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.action_global_to_paywall)
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        // Navigation adds the dialog fragment asynchronously, so the test waits until it is
        // attached and has a view.
        waitFor("the paywall") { host.childFragmentManager.fragments.any { it is PaywallDialogFragment && it.view != null } }
        val paywall = host.childFragmentManager.fragments.filterIsInstance<PaywallDialogFragment>().single()
        val button = paywall.requireView().findViewById<MaterialButton>(R.id.btn_upgrade_to_premium)
        // The upgrade button stays hidden until a product has loaded; after that, its text carries
        // the price checked below.
        waitFor("the product") { button.visibility == View.VISIBLE }
        assertEquals("Upgrade to Premium for £4.99 weekly", button.text.toString())
        return paywall
    }

    /**
     * runBlocking is used because getValue suspends; the value can be null, which is why the
     * unpaid test uses assertNotEquals(true, …) and accepts either null or false.
     */
    private fun purchaseFlag() = runBlocking { component.appScopeService.get().subscriptionPurchased.getValue() }

    @Test
    fun anUnpaidUserSeesThePriceButBuyingAndRestoringLeaveHimUnpaid() {
        val paywall = openPaywall()
        val root = paywall.requireView()

        root.findViewById<View>(R.id.btn_upgrade).performClick()
        // busy going false marks the end of the purchase flow, whatever its result.
        waitFor("the purchase to end") { !paywall.viewModel.busy.value }
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.btn_upgrade).visibility)
        // After a failed purchase, the button is shown again and the progress indicator is hidden.
        assertEquals(View.GONE, root.findViewById<View>(R.id.progress2).visibility)

        root.findViewById<View>(R.id.btn_restore).performClick()
        // The dialog draws in its own window, so the test reads the message from that window's
        // decor view rather than from the activity.
        waitFor("the restore message") { "Nothing to restore" in texts(paywall.requireDialog().window!!.decorView) }

        assertNotEquals(true, purchaseFlag())
        assertTrue(server.paidCalls().isEmpty())
        // The paywall staying added shows that a failed purchase does not close it.
        assertTrue(paywall.isAdded)
    }

    @Test
    fun buyingWithATestSetPremiumProfileSetsPaidAndClosesThePaywall() {
        val paywall = openPaywall()
        // The profile is set after the paywall has loaded its product and before the click, so
        // only the purchase sees premium access.
        Adapty.setTestProfile(
            AdaptyProfile(
                mapOf("premium" to AdaptyProfile.AccessLevel(true, "default_cancellation_sub")),
                mapOf("default_cancellation_sub" to AdaptyProfile.Subscription("GPA.3301-1234-5678-90123")),
            )
        )

        paywall.requireView().findViewById<View>(R.id.btn_upgrade_to_premium).performClick()
        // Both conditions are waited on together because the dialog closing and the server call
        // can finish in either order.
        waitFor("the paywall to close and set_paid") { !paywall.isAdded && server.paidCalls().isNotEmpty() }

        assertEquals(true, purchaseFlag())
        val call = server.paidCalls().single()
        // The server call carries the subscription id from the profile's access level and the
        // token of that subscription.
        assertEquals("default_cancellation_sub", call["android_subscription_id"])
        assertEquals("GPA.3301-1234-5678-90123", call["purchase_token"])
    }
}
