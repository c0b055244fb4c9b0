/*
 * Shared helpers for the Robolectric screen tests: starting the backend replacement, reaching the
 * app's dependency graph, seeding stored user state, launching MainActivity and polling until
 * asynchronous work settles. State goes in through component, which reads the current test's
 * Application. Seeding helpers must therefore run after Robolectric creates it, typically in
 * @Before, and before launch() so the app sees the state at startup. settle and waitFor drive the
 * main looper by hand, because work posted to it runs only when it is idled.
 */
package uk.syroza.cancellations

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import app.di.AppComponent
import app.session.SaveCredentials
import backend.BackendServer
import java.net.URI
import java.nio.file.Paths
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.data.model.Settings

/**
 * What the app's screen tests share: the backend replacement, the app's own component, a started
 * app, and waiting for the main thread and the network to settle.
 */
object AppTestSupport {
    /**
     * Uses the same port and data file as AppStart, so the app's configured API address reaches
     * this server.
     */
    fun startBackend(): BackendServer =
        BackendServer.start(URI(BuildConfig.API_URL).port, Paths.get("stubs/server/backend-data.json"))

    /**
     * A getter rather than a stored value: Robolectric makes a new Application for each test, and
     * each access reaches the current one's graph.
     */
    val component: AppComponent
        get() = (RuntimeEnvironment.getApplication() as Application).generatedComponent() as AppComponent

    /**
     * runBlocking waits until the DataStore edit is written, so a launch() right after sees the
     * credentials.
     */
    fun saveCredentials(credentials: Credentials) = runBlocking {
        component.userDataStore.get().edit(SaveCredentials(credentials)::invoke)
    }

    /** The user's credentials and order, as logging in leaves them; returns the order id. */
    suspend fun signIn(credentials: Credentials): String {
        // Creates the order on the backend with default Settings. A failed call throws from
        // getOrThrow, and a null order id throws from !!, either of which fails the test.
        val orderId = component.networkClient.get().upsertOrder(credentials, Settings(), false).getOrThrow().orderId!!
        saveCredentials(credentials)
        // Stored too, so the settings the app loads at start keep the order.
        component.userDataSource.get().settingsStore.updateData { it.copy(id = orderId) }
        // The monitor service's in-memory settings get the same id, for code that reads them
        // rather than the store.
        component.monitorService.get().mutableSettings.update { it.copy(id = orderId) }
        return orderId
    }

    /** Marks the first-run intro and tutorial as seen, so no dialog covers the screen under test. */
    fun markIntroSeen() = runBlocking {
        // Both suspending setters run inside runBlocking, so the flags are written before this
        // returns.
        val preferences = component.appScopeService.get()
        preferences.introShown.setValue(true)
        preferences.tutorialShown.setValue(true)
    }

    /**
     * setup() takes the activity through create, start and resume and makes its window visible.
     * settle() then runs the first queued work.
     */
    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { settle() }

    /** Runs the main thread's queued work, then lets background work (network, disk) go on briefly. */
    fun settle(times: Int = 5) = repeat(times) {
        // idle() runs everything due on the main looper. The 50 ms sleep lets other threads post
        // replies that the next round will run.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }

    /** Makes the active network a Wi-Fi one with validated internet, as on a device that is online. */
    fun goOnline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // The active network info must be set first, because the capabilities below are attached
        // to connectivity.activeNetwork.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Callers asking for the active network's capabilities now see Wi-Fi with internet and
        // validated.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Settles until the condition holds, failing after about half a minute. */
    fun waitFor(what: String, condition: () -> Boolean) {
        // The condition is checked before each round, so one that already holds returns at once.
        // 600 rounds of settle(1), each sleeping 50 ms plus looper work, come to roughly 30
        // seconds.
        repeat(600) {
            if (condition()) return
            settle(1)
        }
        // Reached only when every round passed with the condition false.
        fail("timed out waiting for $what")
    }

    /** The visible text views of a view tree. */
    fun texts(view: View): List<String> = when {
        // An invisible or gone view hides its whole subtree. Texts come depth first, in child
        // index order. EditText and Button are TextViews too, so their text is included, and empty
        // text appears as an empty string.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
