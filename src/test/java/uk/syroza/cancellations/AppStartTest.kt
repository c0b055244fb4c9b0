/*
 * Checks that launching MainActivity, with a user already saved, wires up the app's dependencies
 * and reacts to losing connectivity. Each test starts the backend replacement and saves
 * credentials before launch so the app starts logged in. The backend is stopped after every test.
 */
package uk.syroza.cancellations

import android.app.NotificationManager
import android.net.ConnectivityManager
import androidx.navigation.fragment.NavHostFragment
import backend.BackendServer
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import uk.syroza.cancellations.AppTestSupport.launch
import uk.syroza.cancellations.AppTestSupport.saveCredentials
import uk.syroza.cancellations.AppTestSupport.texts
import uk.syroza.cancellations.AppTestSupport.waitFor
import uk.syroza.cancellations.data.model.Credentials

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var server: BackendServer

    @Before
    fun startWithAUser() {
        server = AppTestSupport.startBackend()
        // Saved before launch() so the app finds a logged-in user when it starts.
        saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
    }

    @After
    fun stopBackend() = server.stop()

    @Test
    fun theHostStartsTheAppThroughItsOwnDi() {
        val activity = launch()
        val notifications = activity.getSystemService(NotificationManager::class.java)
        // Both notification channels the app registers at startup must be present on the system
        // service.
        assertNotNull(notifications.getNotificationChannel("general_channel_id"))
        assertNotNull(notifications.getNotificationChannel("push_notification_channel_id"))
        assertNotNull(activity.sessionStore)
        assertNotNull(activity.billingManager)
        assertNotNull(activity.internetConnectivityMonitor)
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) is NavHostFragment)
    }

    @Test
    fun losingTheLastNetworkShowsTheOfflineWarning() {
        val activity = launch()
        val connectivity = activity.getSystemService(ConnectivityManager::class.java)
        // Any Network instance serves here. Every callback the app registered with
        // ConnectivityManager is told that network was lost, as when the last network drops.
        val network = ShadowNetwork.newInstance(1)
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(network) }
        val warning = activity.getString(R.string.no_internet_connection)
        // The warning appears asynchronously, so the check polls the visible texts of the whole
        // window.
        waitFor("the offline warning") { warning in texts(activity.window.decorView) }
    }
}
