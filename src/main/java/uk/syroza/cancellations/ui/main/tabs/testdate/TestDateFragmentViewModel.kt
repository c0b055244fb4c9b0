/*
 * A ViewModel that combines preference and settings streams into three booleans that gate the
 * test-date screen. eligibleFlow and showWarningFlow are cold flows with consecutive duplicates
 * removed. canProceedState is collected eagerly in viewModelScope and starts as false. pendingFlag
 * is written from outside, and setIntroSeen writes the introShown value that both canProceedState
 * and showWarningFlow read.
 */
package uk.syroza.cancellations.ui.main.tabs.testdate

import androidx.lifecycle.ViewModel
import app.scheduling.NotificationScheduler
import app.session.UserRepository
import settings.SettingsRepository
import preferences.AppPreferences
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.stateIn

class TestDateFragmentViewModel(
    private val settingsRepository: SettingsRepository,
    val preferencesManager: AppPreferences,
    userDataSource: UserRepository,
) : ViewModel() {
    /**
     * lateinit, so it must be assigned before its first read or the read throws
     * UninitializedPropertyAccessException.
     */
    lateinit var notificationScheduler: NotificationScheduler
    val pendingFlag: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * && binds tighter than ||, so this is (dates && alroTec && booking) || not subscribed. For
     * example, subscribed true with alroTec false gives false, while subscribed false or null
     * gives true whatever the params are.
     */
    val eligibleFlow: Flow<Boolean> =
        preferencesManager.subscriptionPurchased.asFlow()
            .combine(settingsRepository.settings) { subscribed, settings ->
                val extraParams = settings.extraParams
                (extraParams.getBoolean("dates")
                        && extraParams.getBoolean("alroTec")
                        && extraParams.getBoolean("booking")
                        || subscribed != true)
            }.distinctUntilChanged()
    /**
     * This is true only when credentials are non-null and introShown is false or null.
     */
    val canProceedState: StateFlow<Boolean> =
        combine(
            userDataSource.credentialsFlow,
            preferencesManager.introShown.asFlow()
        ) { credentials, shown ->
            credentials != null && shown != true
        }.stateIn(viewModelScope, SharingStarted.Eagerly, false)
    val showWarningFlow: Flow<Boolean> =
        combine(
            preferencesManager.tutorialShown.asFlow(),
            preferencesManager.introShown.asFlow(),
            pendingFlag
        ) { tutorialShown, shown, pending ->
            tutorialShown != true && shown == true && pending == false
        }.distinctUntilChanged()

    /**
     * Setting true turns canProceedState false and can switch showWarningFlow on, if the tutorial
     * has not been shown and pendingFlag is false.
     */
    suspend fun setIntroSeen(seen: Boolean) = preferencesManager.introShown.setValue(seen)
}
