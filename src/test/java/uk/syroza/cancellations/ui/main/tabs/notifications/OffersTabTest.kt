package uk.syroza.cancellations.ui.main.tabs.notifications

import app.di.AppComponent
import backend.BackendServer
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.node.ObjectNode
import java.io.File
import java.net.URI
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.BuildConfig
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.data.model.Settings

@RunWith(RobolectricTestRunner::class)
class OffersTabTest {
    private val creds = Credentials("JONES701019AB9CD", "12345678")
    private var server: BackendServer? = null

    private val component: AppComponent
        get() = AppTestSupport.component

    @After
    fun stopServer() {
        server?.stop()
    }

    /** The backend replacement with offers 501 and 502 created the given minutes ago. */
    private fun startServer(age501: Long, age502: Long) {
        val mapper = ObjectMapper()
        val data = mapper.readTree(File("stubs/server/backend-data.json")) as ObjectNode
        val format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        data.path("offers").path(creds.license).forEach {
            val age = if (it.path("id").asText() == "501") age501 else age502
            (it as ObjectNode).put("date_created", LocalDateTime.now().minusMinutes(age).format(format))
        }
        val file = File.createTempFile("offers", ".json").apply { deleteOnExit() }
        mapper.writeValue(file, data)
        server = BackendServer.start(URI(BuildConfig.API_URL).port, file.toPath())
    }

    /** The user's credentials and order, as logging in leaves them. */
    private suspend fun signIn(): String {
        val orderId = component.networkClient.get().upsertOrder(creds, Settings(), false).getOrThrow().orderId!!
        AppTestSupport.saveCredentials(creds)
        // Stored too, so the settings the app loads at start keep the order.
        component.userDataSource.get().settingsStore.updateData { it.copy(id = orderId) }
        component.monitorService.get().mutableSettings.update { it.copy(id = orderId) }
        return orderId
    }

    @Test
    fun anOfferIsActiveForTenMinutesWhileUnanswered() = runBlocking {
        startServer(age501 = 9, age502 = 11)
        val orderId = signIn()
        val viewModel = NotificationsFragmentViewModel(
            component.syncCoordinator.get(), component.monitorService.get(), component.appScopeService.get()
        )
        viewModel.notificationsRepository.refresh().getOrThrow()
        val (active, expired) = viewModel.notificationLists.first()
        assertEquals(listOf("501"), active.map { it.notificationId })
        assertEquals(listOf("502"), expired.map { it.notificationId })

        // An answered offer is expired however recent.
        component.networkClient.get().updateNotification(creds, orderId, "501", true).getOrThrow()
        viewModel.notificationsRepository.refresh().getOrThrow()
        val (activeAfter, expiredAfter) = viewModel.notificationLists.first()
        assertEquals(emptyList<Any>(), activeAfter)
        assertEquals(listOf("501" to true, "502" to false), expiredAfter.map { it.notificationId to it.slotPaid })
    }
}
