/*
 * Validates the pending options of a booking settings screen and, if a rule is broken, emits that
 * rule's string resource id as a message. Otherwise it merges the options into the settings
 * repository and navigates back. Whatever kind holds, the else branch runs and casts target to
 * BookingSettingsFragment. The repository update reads the current settings and swaps in a
 * modified copy with compareAndSet, retrying if another writer changed the value in between.
 */
package app.settings.booking

import androidx.navigation.fragment.findNavController
import settings.SettingsRepository
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.main.tabs.settings.booking.BookingSettingsFragment

/**
 * Saves the booking settings of the BookingSettingsFragment in target (the save button passes 3).
 */
class ViewTaskRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> (target as BookingSettingsFragment).run {
                val options = viewModel.states
                val phoneNumber = viewModel.smsPhone
                // The checks run in order and only the first match is reported. For example, auto
                // mode with SMS enabled and a blank number yields the auto-only SMS error, not the
                // missing-number error.
                val error: Int? = if (options.value.isAuto && options.value.isSmsEnabled) {
                    R.string.error_sms_notification_feature_only_manual
                } else if (options.value.isAuto && options.value.isExtraSearchEnabled) {
                    R.string.error_extra_search_mode_only_manual
                } else if (options.value.isSmsEnabled && phoneNumber.value.isBlank()) {
                    R.string.error_you_must_enter_phone_number
                } else if (options.value.isSmsEnabled && phoneNumber.value.length != 9) {
                    // A number passes only at exactly 9 characters, and its characters are not
                    // checked to be digits.
                    R.string.error_enter_phone_number_correct
                } else {
                    null
                }
                if (error != null) {
                    viewModel.messageState.tryEmit(error)
                } else {
                    val booking = SettingsRepository.BookingChunk(
                        phoneNumber.value,
                        options.value.isAuto,
                        options.value.isSmsEnabled,
                        options.value.isExtraSearchEnabled
                    )
                    val repository = viewModel.settingsRepository
                    repository.refreshPending = true
                    do {
                        val settingsFlow = repository.mutableSettings
                        val current = settingsFlow.value
                        val phone = booking.smsPhoneNumber
                        // the stored number carries the "07" prefix of a mobile number
                        val formattedPhone = if (!phone.isBlank()) "07" + phone else ""
                    } while (!settingsFlow.compareAndSet(
                            current,
                            current.copy(
                                isAuto = booking.isAuto,
                                smsEnabled = booking.smsEnabled,
                                withoutHold = booking.withoutHold,
                                smsPhoneNumber = formattedPhone,
                                extraParams = repository.buildExtraParams(booking = true),
                            )
                        )
                    )
                    // Navigation back happens only after compareAndSet has succeeded.
                    findNavController().navigateUp()
                }
            }
        }
    }
}
