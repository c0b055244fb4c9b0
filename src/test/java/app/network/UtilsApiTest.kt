/*
 * Calls UtilsApi, taken from the app's own component under Robolectric, against a BackendServer
 * that serves stub data. Each test starts a fresh server before it runs and stops it afterwards.
 */
package app.network

import org.robolectric.RuntimeEnvironment
import app.di.AppComponent
import backend.BackendServer
import java.net.URI
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.syroza.cancellations.Application
import uk.syroza.cancellations.BuildConfig
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.data.model.Settings
import uk.syroza.cancellations.data.model.VerificationStatus

@RunWith(RobolectricTestRunner::class)
class UtilsApiTest {
    private lateinit var server: BackendServer

    @Before
    fun startServer() {
        // The server listens on the port from BuildConfig.API_URL, so the app's client, built with
        // that URL, reaches it unchanged.
        server = BackendServer.start(URI(BuildConfig.API_URL).port, Paths.get("stubs/server/backend-data.json"))
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The getter looks the client up through the application's component on every access.
     */
    private val api: UtilsApi
        get() = ((RuntimeEnvironment.getApplication() as Application).generatedComponent() as AppComponent)
            .networkClient.get()

    @Test
    fun savedCredentialsVerifyAgainstTheBooking() = runBlocking {
        val creds = Credentials("JOOKL032093HU9XL", "12345678")
        val saved = api.saveCredentials(creds).getOrThrow()
        val status = api.getVerificationStatus(creds).getOrThrow()
        // The saved credentials come back with a 16-character user id, and the verification status
        // and centre are the ones the stub data holds for them.
        assertEquals(16, saved.userId!!.length)
        assertEquals(VerificationStatus.CLOUD_COMPLETED, status.status)
        assertEquals("Leeds", status.centre)
    }

    @Test
    fun anUpsertedOrderIsReadBackWithItsSettings() = runBlocking {
        val creds = Credentials("PAPUJ937933KI0QC", "87654321")
        // The order is created first, so the settings read next are the ones just written.
        val created = api.upsertOrder(creds, Settings(alroTec = listOf("Leeds", "York"), daysOffset = 5), false).getOrThrow()
        val read = api.getSettings(creds).getOrThrow()
        assertEquals(created.orderId, read.id)
        assertEquals(listOf("Leeds", "York"), read.alroTec)
        assertEquals(5, read.daysOffset)
        // Only the first ten characters of the text of each start are compared, for the single
        // entry in the default's dates and in the read settings.
        assertEquals(Settings().dates.single().start.toString().take(10), read.dates.single().start.toString().take(10))
    }

    @Test
    fun aDroppedConnectionIsAFailedResult() = runBlocking {
        // The server is stopped before the call, so the request cannot connect.
        server.stop()
        // The API reports the dropped connection as a failed Result rather than throwing.
        assertTrue(api.getInboxMessages(Credentials("JOOKL032093HU9XL", "12345678")).isFailure)
    }
}
