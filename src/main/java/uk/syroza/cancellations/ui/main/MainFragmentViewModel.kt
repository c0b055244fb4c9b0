/*
 * Holds main-screen state: a one-shot flag for tab switching and a reminder-dialog switch derived
 * from two stored preferences.
 */
package uk.syroza.cancellations.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import preferences.AppPreferences
import app.scheduling.NotificationScheduler

class MainFragmentViewModel(
  val preferencesManager: AppPreferences,
): ViewModel() {

  @Inject
  lateinit var notificationScheduler: NotificationScheduler

  // Set once the main screen has switched tabs for a "go to account" request.
  val settingsNavTriggered = AtomicBoolean(false)

  /**
   * True only when reminderDialogShown is not true (false or null) and shouldShowReminderDialog is
   * exactly true, so (null, true) gives true and (true, true) gives false. Eagerly starts
   * combining at creation, and the value reads false until the first combined value arrives.
   */
  val enabledState: StateFlow<Boolean> = combine(
    preferencesManager.reminderDialogShown.asFlow(),
    preferencesManager.shouldShowReminderDialog.asFlow()
  ) { reminderDialogShown, shouldShowReminderDialog ->
    reminderDialogShown != true && shouldShowReminderDialog == true
  }
  .stateIn(
      scope = viewModelScope,
      started = SharingStarted.Eagerly,
      initialValue = false
    )
}
