package uk.syroza.cancellations.firebase

import android.app.NotificationManager
import android.os.Looper
import app.di.AppComponent
import app.session.SaveCredentials
import androidx.datastore.preferences.core.edit
import backend.BackendServer
import com.google.firebase.messaging.RemoteMessage
import java.net.URI
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import uk.syroza.cancellations.Application
import uk.syroza.cancellations.BuildConfig
import uk.syroza.cancellations.MainActivity
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials

@RunWith(RobolectricTestRunner::class)
class PushNotificationServiceTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        server = BackendServer.start(URI(BuildConfig.API_URL).port, Paths.get("stubs/server/backend-data.json"))
    }

    @After
    fun stopServer() = server.stop()

    private val app get() = RuntimeEnvironment.getApplication() as Application

    @Test
    fun aDateWithHoldPushPostsNotification3OpeningTheOffersTab() {
        val service = Robolectric.buildService(PushNotificationService::class.java).create().get()
        service.onMessageReceived(
            RemoteMessage.Builder("1234@fcm.googleapis.com")
                .addData("type", "date_with_hold").addData("title", "Earlier test found")
                .addData("body", "Leeds, 3 June 09:00").build()
        )

        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(3)
        assertEquals("Leeds, 3 June 09:00", shadowOf(notification).contentText)
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals(1, intent.getBundleExtra("android-support-nav:controller:deepLinkExtras")!!.getInt("navigateToDestination"))
    }

    @Test
    fun aNewTokenReachesTheBackendOnceCredentialsExist() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Robolectric.buildService(PushNotificationService::class.java).create().get().onNewToken("fcm-token-7")

        val component = app.generatedComponent() as AppComponent
        runBlocking {
            component.userDataSource.get().userStore.edit { SaveCredentials(Credentials("JONES701019AB9CD", "12345678"))(it) }
        }
        for (i in 0 until 100) {
            if (server.pushToken("JONES701019AB9CD") != null) break
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertEquals("fcm-token-7", server.pushToken("JONES701019AB9CD"))
    }
}
