/*
 * Builds PushNotificationService through Robolectric and calls it directly, with a local
 * BackendServer that is started before each test and stopped after it. The first test passes in a
 * data message, then reads the posted notification back from the shadowed NotificationManager and
 * checks its text and the Navigation deep-link extras saved in its pending intent. The second test
 * saves credentials, launches the app and hands the service a new token, then polls the server
 * until that licence has the token stored.
 */
package uk.syroza.cancellations.firebase

import android.app.NotificationManager
import backend.BackendServer
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.MainActivity
import uk.syroza.cancellations.data.model.Credentials

@RunWith(RobolectricTestRunner::class)
class PushNotificationServiceTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = AppTestSupport.startBackend()
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun aDateWithHoldPushPostsNotification3OpeningTheOffersTab() {
        val service = Robolectric.buildService(PushNotificationService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("type", "date_with_hold").addData("title", "Earlier test found")
                .addData("body", "Leeds, 3 June 09:00").build()
        )

        val notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // A date_with_hold message is expected under notification id 3; if it were posted under
        // any other id, this lookup would find nothing and the following checks would fail.
        val notification = shadowOf(notifications).getNotification(3)
        assertEquals("Leeds, 3 June 09:00", shadowOf(notification).contentText)
        // The deep link opens MainActivity's graph at mainFragment with navigateToDestination=1 (offers).
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The bundle under this key carries the deep link's arguments, and 1 is the
        // navigateToDestination value asserted for this message type.
        assertEquals(1, intent.getBundleExtra("android-support-nav:controller:deepLinkExtras")!!.getInt("navigateToDestination"))
    }

    @Test
    fun aNewTokenReachesTheBackendOnceCredentialsExist() {
        AppTestSupport.saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
        // The credentials are saved and the app launched before the token arrives, because the
        // test expects the upload only once credentials exist.
        AppTestSupport.launch()
        Robolectric.buildService(PushNotificationService::class.java).create().get().onNewToken("fcm-token-7")
        // The upload runs in the background, so the test polls the server before asserting on the
        // stored value.
        AppTestSupport.waitFor("the push token") { server.pushToken("JOOKL032093HU9XL") != null }
        assertEquals("fcm-token-7", server.pushToken("JOOKL032093HU9XL"))
    }
}
