/*
 * Flips the SMS flag in the booking view model's mutable state on each invocation, ignoring the
 * coroutine scope it receives.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.booking

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

class ToggleSettingLambda(
    val viewModel: BookingSettingsFragmentViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mutableStates.update { it.copy(isSmsEnabled = it.isSmsEnabled.not()) }
    }
}
