/*
 * Checks the main screen's side drawer for a logged-in user: its licence and version labels, and
 * that its buttons open the terms page, a share chooser and the inbox. Credentials are saved
 * before launch so the app goes straight to the main screen. Clicks that leave the app are seen as
 * intents recorded by the activity's shadow, not as real activities.
 */
package uk.syroza.cancellations

import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.syroza.cancellations.AppTestSupport.launch
import uk.syroza.cancellations.AppTestSupport.saveCredentials
import uk.syroza.cancellations.AppTestSupport.settle
import uk.syroza.cancellations.AppTestSupport.waitFor
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.ui.inbox.InboxFragment
import uk.syroza.cancellations.ui.main.MainFragment

@RunWith(RobolectricTestRunner::class)
class MainShellTest {
    private lateinit var server: BackendServer

    @Before
    fun startWithAUser() {
        server = AppTestSupport.startBackend()
        saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
    }

    @After
    fun stopBackend() = server.stop()

    private fun MainActivity.screen() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    @Test
    fun theDrawerOpensItsPagesAndScreens() {
        val activity = launch()
        waitFor("the main screen") { activity.screen() is MainFragment }
        val drawer = (activity.screen() as MainFragment).binding.drawer
        // The label must be formatted from the same string resource with the saved licence and
        // reference.
        assertEquals(activity.getString(R.string.license_reference, "JOOKL032093HU9XL", "12345678"), drawer.textLicenseReference.text.toString())
        // The version the login screen shows and feedback sends
        assertEquals(activity.getString(R.string.version, "1.0.12 (2)"), drawer.textVersion.text.toString())

        drawer.btnTos.performClick()
        settle()
        // nextStartedActivity takes the oldest recorded intent off the list, so each check reads
        // the intent its own click started.
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertEquals("https://app.example/terms-and-conditions", page.dataString)

        drawer.btnShare.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the actual share intent in EXTRA_INTENT. Its text must carry the
        // version and build number, and the assertion message shows the whole text on failure.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(shared, "(version 1.0.12, build 2)" in shared)

        // The inbox is a navigation destination, so the check waits for the nav host's current
        // screen to change.
        drawer.btnInbox.performClick()
        waitFor("the inbox") { activity.screen() is InboxFragment }
    }
}
