/*
 * Tests the bottom tabs inside the main screen and the pause toggle on the Settings tab. Fragments
 * are found in three levels: the activity's nav host, its current MainFragment, and that
 * fragment's own nested host in fragment_container, whose primary fragment is the tab shown. Setup
 * saves credentials and marks the intro as seen before launch. The pause test reads the stored
 * order from the backend replacement to tell whether a toggle reached it.
 */
package uk.syroza.cancellations

import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.syroza.cancellations.AppTestSupport.component
import uk.syroza.cancellations.AppTestSupport.launch
import uk.syroza.cancellations.AppTestSupport.saveCredentials
import uk.syroza.cancellations.AppTestSupport.waitFor
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.ui.main.MainFragment
import uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragment
import uk.syroza.cancellations.ui.main.tabs.notifications.NotificationsFragment
import uk.syroza.cancellations.ui.main.tabs.settings.SettingsFragment
import uk.syroza.cancellations.ui.main.tabs.testdate.TestDateFragment

@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    private lateinit var server: BackendServer

    @Before
    fun startWithAUser() {
        server = AppTestSupport.startBackend()
        saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
        // Without this, a first-run dialog could cover the tabs and take the clicks.
        AppTestSupport.markIntroSeen()
    }

    @After
    fun stopBackend() = server.stop()

    private fun MainActivity.host() = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment

    private fun MainActivity.main() = host().childFragmentManager.primaryNavigationFragment as? MainFragment

    /**
     * Yields null until MainFragment and its inner host exist, so it can be polled before those
     * screens are built.
     */
    private fun MainActivity.tab() =
        main()?.childFragmentManager?.findFragmentById(R.id.fragment_container)?.childFragmentManager?.primaryNavigationFragment

    @Test
    fun theTabsSwitchAndTheDestinationArgumentPicksOne() {
        val activity = launch()
        waitFor("the test-date tab") { activity.tab() is TestDateFragment }
        val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
        // Setting selectedItemId acts like a tap and switches the inner navigation.
        tabs.selectedItemId = R.id.settingsFragment
        waitFor("the settings tab") { activity.tab() is SettingsFragment }

        // Navigating to mainFragment again with navigateToDestination 1 must pick the offers
        // (notifications) tab, and the bottom bar's selection must follow.
        Navigation.findNavController(activity, R.id.nav_host_fragment)
            .navigate(R.id.mainFragment, bundleOf("navigateToDestination" to 1))
        waitFor("the offers tab") { activity.tab() is NotificationsFragment }
        assertEquals(R.id.notificationsFragment, activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId)
    }

    @Test
    fun pauseOpensThePaywallForAnUnpaidUserAndTogglesTheOrderForAPaidOne() {
        val licence = "JOOKL032093HU9XL"
        // Creates the order on the backend first, so the server holds an is_paused value for this
        // licence.
        runBlocking { AppTestSupport.signIn(Credentials(licence, "12345678")) }
        val activity = launch()
        waitFor("the test-date tab") { activity.tab()?.view != null }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.settingsFragment
        waitFor("the settings tab") { (activity.tab() as? SettingsFragment)?.view != null }
        val toggle = { (activity.tab() as SettingsFragment).requireView().findViewById<View>(R.id.btn_toggle_active).performClick() }
        // Kept as text. For example, if it is "1", the later toggle should show
        // cloud_search_running; any other value expects cloud_search_paused.
        val before = server.order(licence).path("is_paused").asText()
        toggle()
        // For an unpaid user, the toggle opens the paywall as a dialog among the nav host's child
        // fragments.
        waitFor("the paywall") { activity.host().childFragmentManager.fragments.any { it is PaywallDialogFragment } }
        // The order on the server is unchanged, so the paywall stopped the request.
        assertEquals(before, server.order(licence).path("is_paused").asText())

        activity.host().childFragmentManager.fragments.filterIsInstance<PaywallDialogFragment>().single().dismiss()
        runBlocking {
            // The order is marked paid on the backend and in the app's stored flag, so both sides
            // see a subscriber before the second toggle.
            component.networkClient.get().setPaid(Credentials(licence, "12345678"), "default_cancellation_sub", "GPA.3301-1234-5678-90123")
            component.appScopeService.get().subscriptionPurchased.setValue(true)
        }
        // Lets the app react to the new flag before the toggle is clicked again.
        AppTestSupport.settle()
        toggle()
        waitFor("the order's pause toggled") { server.order(licence).path("is_paused").asText() != before }
        val shown = activity.getString(if (before == "1") R.string.cloud_search_running else R.string.cloud_search_paused)
        waitFor("the status") { shown in AppTestSupport.texts((activity.tab() as SettingsFragment).requireView()) }

        // With the backend gone, the toggle fails and the status goes back to paused, not left updating.
        server.stop()
        toggle()
        // Lets the failed call's result reach the screen before polling for the status.
        AppTestSupport.settle()
        val paused = activity.getString(R.string.cloud_search_paused)
        waitFor("the status after a failed toggle") { paused in AppTestSupport.texts((activity.tab() as SettingsFragment).requireView()) }
    }
}
