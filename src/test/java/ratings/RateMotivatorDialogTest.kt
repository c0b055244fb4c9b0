/*
 * Starts the main activity with a review manager that records every review flow it launches. It
 * waits for the rate dialog and presses one of its answers. Yes must launch exactly one review,
 * and Not really none.
 */
package ratings

import android.os.Looper
import androidx.fragment.app.DialogFragment
import backend.BackendServer
import android.app.Activity
import android.view.View
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.testing.FakeReviewManager
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.MainActivity
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials

@RunWith(RobolectricTestRunner::class)
class RateMotivatorDialogTest {
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        // Firebase Sessions fails on a background thread under Robolectric; that is printed, not the end of the JVM.
        server = AppTestSupport.startBackend()
    }

    @After
    fun stopBackend() = server.stop()

    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    private val launched = mutableListOf<ReviewInfo>()

    /**
     * Starts the app with the review library's fake manager in place of Play's (which answers only on
     * a device), waits for the rate dialog, and answers it with the given button.
     */
    private fun answer(button: Int) {
        AppTestSupport.saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
        // The activity is built but not yet created, so its field can be replaced before anything
        // reads it.
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        val activity = controller.get()
        val fake = object : FakeReviewManager(activity) {
            override fun launchReviewFlow(activity: Activity, reviewInfo: ReviewInfo): Task<Void> {
                launched += reviewInfo
                return super.launchReviewFlow(activity, reviewInfo)
            }
        }
        // reviewManager$delegate is the backing field of a `by lazy` property. Setting it to
        // lazyOf(fake) before setup means every later read returns the fake.
        MainActivity::class.java.getDeclaredField("reviewManager\$delegate").apply { isAccessible = true }.set(activity, lazyOf(fake))
        controller.setup()
        AppTestSupport.settle()
        // The main looper runs two more seconds of delayed tasks, which gives the rate dialog time
        // to be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The cast throws if no fragment with that tag was shown.
        val dialog = activity.supportFragmentManager.findFragmentByTag("rate_us_dialog") as DialogFragment
        dialog.requireView().findViewById<View>(button).performClick()
        AppTestSupport.settle()
    }

    @Test
    fun yesLaunchesTheInAppReview() {
        answer(R.id.view_yes_click_area)
        // Yes launches the review flow once.
        assertEquals(1, launched.size)
    }

    @Test
    fun notReallyDoesNot() {
        answer(R.id.view_not_really_click_area)
        assertEquals(0, launched.size)
    }
}
