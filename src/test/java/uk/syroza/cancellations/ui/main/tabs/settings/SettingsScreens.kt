/*
 * Sets up one ready session for the settings screens' tests. The backend is started first, then
 * credentials and a false rate-us flag are stored. Only after that is the activity launched and
 * switched to the settings tab. The helpers all act on that one activity and call settle after
 * each change, and because the constructor launches at once, each test builds its own instance.
 */
package uk.syroza.cancellations.ui.main.tabs.settings

import android.os.Looper
import android.view.View
import androidx.navigation.Navigation
import backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import uk.syroza.cancellations.AppTestSupport.component
import uk.syroza.cancellations.AppTestSupport.launch
import uk.syroza.cancellations.AppTestSupport.saveCredentials
import uk.syroza.cancellations.AppTestSupport.settle
import uk.syroza.cancellations.AppTestSupport.startBackend
import uk.syroza.cancellations.AppTestSupport.texts
import uk.syroza.cancellations.AppTestSupport.waitFor
import uk.syroza.cancellations.MainActivity
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials

/**
 * The settings screens' tests share this: a logged-in user on the settings tab, the backend
 * replacement, and the few moves the screens need.
 */
class SettingsScreens(val licence: String = "JONES701019AB9CD", reference: String = "12345678") {
    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the server is
     * already up when the init block saves credentials and launches.
     */
    val server: BackendServer = startBackend()
    val activity: MainActivity

    init {
        saveCredentials(Credentials(licence, reference))
        // The rate-us request needs the Play Store, which the host has not.
        runBlocking { component.appScopeService.get().shouldShowRateUs.setValue(false) }
        activity = launch()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.settingsFragment
        settle()
    }

    /**
     * The result of findViewById is unchecked against T, so asking for the wrong view type fails,
     * with a ClassCastException, only where the result is used.
     */
    fun <T : View> view(id: Int): T = activity.findViewById(id)

    fun click(id: Int) {
        view<View>(id).performClick()
        settle()
    }

    fun destination() = Navigation.findNavController(activity, R.id.nav_host_fragment).currentDestination?.id

    /** The purchase flag, set the way a completed purchase sets it. */
    fun setPaid() {
        runBlocking { component.appScopeService.get().subscriptionPurchased.setValue(true) }
        settle()
    }

    /** Delays run on the main thread's clock, which only moves when told to. */
    fun passDelay(millis: Long = 250) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * This is an exact match against each text collected from the whole window, not a substring
     * search, because contains here belongs to the collection.
     */
    fun shows(text: String) = texts(activity.window.decorView).contains(text)

    fun showsError(id: Int) = waitFor("the error \"${activity.getString(id)}\"") { shows(activity.getString(id)) }

    fun backOnOverview() = waitFor("the overview") { destination() == R.id.mainFragment }
}
