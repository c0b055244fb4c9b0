/*
 * Plays a whole first start on a fixed-size screen with native graphics. The intro must show first
 * and send the user to settings. The tutorial must then start on the test-date tab and step
 * through every page, saying each text, playing each clip and highlighting part of the mock
 * screen. Afterwards both are marked as shown in the preferences, and a fresh launch shows
 * neither.
 */
package tutorial

import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.intro.IntroHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import tutorial2.TutorialScreenFragment
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.MainActivity
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials

/**
 * Native graphics makes drawing to a Canvas produce real pixels, which highlighted reads. The
 * fixed screen qualifiers give every view a size to lay out to.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class IntroTutorialTest {

    /** The dialog with this tag, wherever in the activity's fragments it was shown. */
    private fun dialog(manager: FragmentManager, tag: String): Fragment? =
        manager.findFragmentByTag(tag)?.takeIf { it.isAdded && !it.isRemoving }
            ?: manager.fragments.firstNotNullOfOrNull { dialog(it.childFragmentManager, tag) }

    /** Lets frames run (layout, the highlights drawn before the next frame, the intro's delayed flag). */
    private fun frames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        AppTestSupport.settle(2)
    }

    /** Whether the spotlight repeats any part of the mock screen. */
    private fun highlighted(page: TutorialScreenFragment): Boolean {
        val mimic = page.binding.mimic
        // The mock view must already be laid out; a zero width or height makes createBitmap throw.
        val bitmap = Bitmap.createBitmap(mimic.width, mimic.height, Bitmap.Config.ARGB_8888)
        mimic.draw(Canvas(bitmap))
        // The pixel's alpha is its top byte (ushr 24). Any nonzero alpha on a 4-pixel grid, one
        // sample in sixteen pixels, counts as drawn.
        return (0 until bitmap.width step 4).any { x -> (0 until bitmap.height step 4).any { y -> bitmap.getPixel(x, y) ushr 24 != 0 } }
    }

    @Test
    fun firstStartShowsTheIntroThenEveryTutorialScreenAndNeitherAgain() {
        // Every clip reports a 600 ms duration and no preparation delay, so the shadow player can
        // prepare and complete the tutorial's clips.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600, 0) }
        val server = AppTestSupport.startBackend()
        try {
            AppTestSupport.saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
            // setup runs create, start and resume on the activity.
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            val activity = controller.get()
            AppTestSupport.settle()
            val fragments = activity.supportFragmentManager
            AppTestSupport.waitFor("the intro") { dialog(fragments, "intro") != null }
            frames()
            val intro = (dialog(fragments, "intro") as IntroHostFragment).requireView()
            assertNull("the tutorial waits for the intro", dialog(fragments, "tutorialDialog"))
            assertTrue(AppTestSupport.texts(intro).contains(activity.getText(R.string.step1).toString()))
            // Book now, then Next, closes the intro.
            intro.findViewById<View>(R.id.btn_book_now).performClick()
            frames()
            intro.findViewById<View>(R.id.btn_next).performClick()
            frames()
            assertNull(dialog(fragments, "intro"))
            // Closing the intro sends the user on to the search settings; the tutorial waits for the test-date tab.
            val tabs = activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view)
            AppTestSupport.waitFor("the settings tab") { tabs.selectedItemId == R.id.settingsFragment }
            assertNull(dialog(fragments, "tutorialDialog"))
            // Choosing the test-date tab is what makes the tutorial appear.
            tabs.selectedItemId = R.id.testDateFragment

            AppTestSupport.waitFor("the tutorial") { dialog(fragments, "tutorialDialog") != null }
            val host = dialog(fragments, "tutorialDialog") as TutorialHostFragment
            // A page the pager drops and asks for again is a new fragment.
            val pages = host.binding.pager.adapter as TutorialPagerAdapter
            assertNotSame(pages.createFragment(0), pages.createFragment(0))
            // Leaving the app mid-clip and coming back plays the clip on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The player is read through reflection from a private field.
            val player = TutorialHostFragment::class.java.getDeclaredField("player").apply { isAccessible = true }.get(host) as MediaPlayer
            controller.pause()
            controller.resume()
            assertTrue(player.isPlaying)
            val seen = mutableListOf<String>()
            // The 30-step cap ends a tutorial that never closes instead of looping forever; 19
            // entries are expected.
            while (seen.size < 30) {
                frames()
                if (!host.isAdded) break
                // The page fragment is found by the "f" plus position tag that
                // FragmentStateAdapter gives its pages.
                val page = host.childFragmentManager.findFragmentByTag("f${host.binding.pager.currentItem}") as TutorialScreenFragment
                val step = page.binding
                val welcome = step.messageBoxWelcome.visibility == View.VISIBLE
                val finish = step.btnOk.visibility == View.VISIBLE
                // Each entry is "page class: voice file: text", and the asserts below split it at
                // the first colon.
                seen += "${page.javaClass.simpleName}: ${host.currentVoiceFile}: ${if (welcome) "welcome" else step.textMessage.text}"
                // Every step but the welcome and the closing one shows its part of the screen.
                assertEquals(seen.last(), !welcome && !finish, highlighted(page))
                // The welcome and closing pages each have their own button; every other page
                // advances with Continue.
                when {
                    welcome -> step.okButton.performClick()
                    finish -> step.btnOk.performClick()
                    else -> step.btnContinue.performClick()
                }
            }
            // Each step says its text and plays its clip; a clip missing from the assets would stop the voice.
            val steps = listOf("1_0", "1_1", "1_2", "2_1", "3_1", "3_2", "3_3", "4_1", "4_2", "5_1", "5_2", "5_3", "5_4", "6_1", "7_0", "7_1", "7_2")
                .map { "tutorial_$it: " + activity.getString(activity.resources.getIdentifier("tutorial_$it", "string", activity.packageName)) }
            // substringAfter drops the class name, leaving "voice: text" in order: the welcome,
            // the 17 steps, then the finish.
            assertEquals(listOf("tutorial_welcome: welcome") + steps + ("tut_finish: " + activity.getString(R.string.tutorial_finish)),
                seen.map { it.substringAfter(": ") })
            // The 19 entries come from 9 distinct page classes.
            assertEquals(9, seen.map { it.substringBefore(":") }.distinct().size)
            assertEquals(false, host.stopSignal.value)
            assertNull(dialog(fragments, "tutorialDialog"))

            // Both flags are stored, and they are what keeps the next launch below from showing
            // either screen.
            val preferences = AppTestSupport.component.appScopeService.get()
            assertEquals(true, runBlocking { preferences.introShown.getValue() })
            assertEquals(true, runBlocking { preferences.tutorialShown.getValue() })
            activity.finish()
            AppTestSupport.settle()
            // A second launch after finishing shows neither the intro nor the tutorial.
            val next: MainActivity = AppTestSupport.launch()
            frames()
            assertNull(dialog(next.supportFragmentManager, "intro"))
            assertNull(dialog(next.supportFragmentManager, "tutorialDialog"))
        } finally {
            server.stop()
        }
    }
}
