/*
 * Drives the main screen against a stub backend. The settings are made half done, the settings tab
 * is marked as selected, and then the offers tab is touched. The test checks that one reminder
 * dialog appears and one reminder work is enqueued. After the dialog's OK is pressed, the flag is
 * cleared, the touch handler lets touches through and no dialog remains.
 */
package app.status

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkInfo
import backend.BackendServer
import kotlinx.coroutines.flow.update
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ui.main.SettingsTouchHandler
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.data.model.ExtraParams
import uk.syroza.cancellations.ui.main.MainFragment

@RunWith(RobolectricTestRunner::class)
class SettingsReminderDialogTest {
    private lateinit var server: BackendServer

    @Before
    fun startBackend() {
        server = AppTestSupport.startBackend()
    }

    @After
    fun stopBackend() = server.stop()

    /**
     * An ACTION_UP at (1, 1) with equal down and event times; the tab reacts to this up event
     * alone.
     */
    private fun up() = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0)

    @Test
    fun leavingSettingsHalfDoneShowsTheReminderOnceAndSchedulesTheReminderNotification() {
        AppTestSupport.saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
        val activity = AppTestSupport.launch()
        // The lambda reads the primary navigation fragment anew on each call, so waitFor sees it
        // change after navigation.
        val screen = { (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment }
        AppTestSupport.waitFor("the main screen") { screen() is MainFragment }
        val main = screen() as MainFragment
        val workManager = AppTestSupport.component.workManager.get()
        // Waiting on the cancel result clears earlier work, so only work enqueued by this test is
        // counted below.
        workManager.cancelAllWork().result.get()

        // One of the three settings steps done, and the settings tab selected (marked, not opened).
        AppTestSupport.component.monitorService.get().mutableSettings.update {
            // Exactly one of the three step flags is "true".
            it.copy(extraParams = ExtraParams(mapOf("dates" to "true", "alroTec" to "false", "booking" to "false")))
        }
        // The test waits until the view model has seen the change and raised enabledState.
        AppTestSupport.waitFor("the half-done settings") { main.mainViewModel.enabledState.value }
        val tabs = main.binding.bottomNavigationView
        tabs.menu.findItem(R.id.settingsFragment).isChecked = true

        // Touching the offers tab leaves settings: the reminder dialog, and the reminder in ten minutes.
        val offersTab = tabs.findViewById<View>(R.id.notificationsFragment)
        // The event goes to the tab's view, where the touch handler reads which tab is checked.
        offersTab.dispatchTouchEvent(up())
        // Settling lets the dialog attach and the work be enqueued before the checks.
        AppTestSupport.settle()
        assertEquals(1, main.parentFragmentManager.fragments.count { it is SettingsReminderDialog })
        val reminders = workManager.getWorkInfosByTag("work_manager.tag.notifications").get()
        // Exactly one work item carries the tag, and it is still ENQUEUED because its delay has
        // not passed.
        assertEquals(listOf(WorkInfo.State.ENQUEUED), reminders.map { it.state })

        // Once shown, it is not shown again.
        (main.parentFragmentManager.fragments.single { it is SettingsReminderDialog } as SettingsReminderDialog)
            .requireView().findViewById<View>(R.id.btn_ok).performClick()
        AppTestSupport.settle()
        // Pressing OK clears enabledState, so the reminder is not offered again.
        assertFalse(main.mainViewModel.enabledState.value)
        // Called directly, the handler now returns false, so it no longer consumes the touch and
        // the tab switch goes ahead.
        assertFalse(SettingsTouchHandler(main).invoke(offersTab, up()))
        // The dialog is gone after OK.
        assertEquals(0, main.parentFragmentManager.fragments.count { it is SettingsReminderDialog })
    }
}
