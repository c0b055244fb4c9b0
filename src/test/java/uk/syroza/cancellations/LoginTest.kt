/*
 * Drives the login screen through its real views: entering a licence and a reference, validation
 * errors, window insets and logout. screen() finds the fragment the nav host currently shows, and
 * logIn() types into the login form and clicks submit. Navigation and storage complete
 * asynchronously, so each test polls with waitFor. The backend replacement runs for every test and
 * is stopped afterwards.
 */
package uk.syroza.cancellations

import android.widget.EditText
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.session.UserRepository
import backend.BackendServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.syroza.cancellations.AppTestSupport.component
import uk.syroza.cancellations.AppTestSupport.launch
import uk.syroza.cancellations.AppTestSupport.saveCredentials
import uk.syroza.cancellations.AppTestSupport.settle
import uk.syroza.cancellations.AppTestSupport.texts
import uk.syroza.cancellations.AppTestSupport.waitFor
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.ui.login.LoginFragment
import uk.syroza.cancellations.ui.main.MainFragment

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        server = AppTestSupport.startBackend()
    }

    @After
    fun stopBackend() = server.stop()

    /**
     * The nav host's primary navigation fragment is the destination on screen. It is null before
     * navigation has set one.
     */
    private fun MainActivity.screen(): Fragment? =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun MainActivity.logIn(licence: String, reference: String) {
        // Throws if there is no destination or it has no view yet, so callers wait for the login
        // screen first.
        val view = screen()!!.requireView()
        view.findViewById<EditText>(R.id.edit_license).setText(licence)
        view.findViewById<EditText>(R.id.edit_app_ref).setText(reference)
        view.findViewById<android.view.View>(R.id.btn_submit).performClick()
        // Settles once so the click's validation and any navigation can start before the caller
        // checks.
        settle()
    }

    @Test
    fun aNewUserLogsInAndTheVerifiedBookingShows() {
        val activity = launch()
        waitFor("the login screen") { activity.screen() is LoginFragment }
        // The spaces around the licence check that it is trimmed before saving: the stored
        // credentials asserted below have none.
        activity.logIn(" JOOKL032093HU9XL ", "12345678")
        waitFor("the main screen") { activity.screen() is MainFragment }
        assertEquals(Credentials("JOOKL032093HU9XL", "12345678"), runBlocking { component.userDataSource.get().credentialsFlow.first() })
        // The booking's centre arrives from the backend after login. The texts are joined into one
        // string so the name can match inside a longer label.
        waitFor("the verified booking") { "Leeds" in texts(activity.window.decorView).joinToString() }
    }

    @Test
    fun aShortLicenceShowsItsErrorAndStays() {
        val activity = launch()
        waitFor("the login screen") { activity.screen() is LoginFragment }
        // A six-character licence breaks the 8-or-16 rule named by the error string. The click
        // should set the field's error and not navigate.
        activity.logIn("ABC123", "12345678")
        val licence = activity.screen()!!.requireView().findViewById<EditText>(R.id.edit_license)
        assertEquals(activity.getString(R.string.error_your_license_must_be_8_or_16), licence.error)
        assertTrue(activity.screen() is LoginFragment)
    }

    @Test
    fun withTheKeyboardHiddenANavigationBarLeavesTheLoginScreenUnpadded() {
        val activity = launch()
        waitFor("the login screen") { activity.screen() is LoginFragment }
        val root = activity.screen()!!.requireView()
        // A 48-pixel bottom navigation-bar inset, with no keyboard inset in the built insets.
        val navigationBar = Insets.of(0, 0, 0, 48)
        ViewCompat.dispatchApplyWindowInsets(
            root, WindowInsetsCompat.Builder().setInsets(WindowInsetsCompat.Type.navigationBars(), navigationBar).build())
        // With only the navigation bar and no keyboard, the login root must add no bottom padding.
        assertEquals(0, root.paddingBottom)
    }

    @Test
    fun logoutEmptiesTheStoresAndReturnsToLogin() {
        // Starts logged in so the main screen, which holds the logout button, appears first.
        saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
        val activity = launch()
        waitFor("the main screen") { activity.screen() is MainFragment }
        activity.screen()!!.requireView().findViewById<android.view.View>(R.id.btn_logout).performClick()
        waitFor("the login screen") { activity.screen() is LoginFragment }
        val user: UserRepository = component.userDataSource.get()
        // Both flows emitting null on first collection shows that logout cleared the credentials
        // and the booking, and did not merely navigate.
        assertNull(runBlocking { user.credentialsFlow.first() })
        assertNull(runBlocking { user.bookingFlow.first() })
    }
}
