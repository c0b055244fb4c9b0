/*
 * Acts as a (View, MotionEvent) -> Boolean touch listener. When the view model's enabled state is
 * true, settings is the selected bottom navigation item and the touch ends, it marks the reminder
 * dialog as shown, schedules a reminder and shows that dialog.
 */
package ui.main

import app.status.SettingsReminderDialog
import uk.syroza.cancellations.R
import app.scheduling.NotificationScheduler
import uk.syroza.cancellations.ui.main.MainFragment

class SettingsTouchHandler(
    private val fragment: MainFragment
) : (android.view.View, android.view.MotionEvent) -> Boolean {
    
    override fun invoke(view: android.view.View, event: android.view.MotionEvent): Boolean {
        val viewModel = fragment.mainViewModel
        val enabled = viewModel.enabledState.value
        val isSettingsSelected = fragment.binding.bottomNavigationView.selectedItemId == R.id.settingsFragment
        
        // Returning true consumes the ACTION_UP, so the view's own click handling does not run.
        // Every other event, including ACTION_DOWN, returns false and passes through.
        return if (enabled && isSettingsSelected && event.actionMasked == android.view.MotionEvent.ACTION_UP) {
            viewModel.preferencesManager.reminderDialogShown.setValueInBackground(true)
            viewModel.notificationScheduler.scheduleReminder(NotificationScheduler.TEN_MINUTES)
            SettingsReminderDialog().show(fragment.parentFragmentManager, null)
            true
        } else {
            false
        }
    }
}
