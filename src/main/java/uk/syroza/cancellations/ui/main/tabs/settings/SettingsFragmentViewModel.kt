/*
 * Turns the stored settings into a summary for the settings screen. summaryFlow wraps the
 * repository's settings state, and each collection subscribes to it anew. Every settings value is
 * mapped into a Summary and emitted downstream, so the summary follows each change and the flow
 * does not complete on its own.
 */
package uk.syroza.cancellations.ui.main.tabs.settings

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import time.TimeOfDay
import settings.SettingsRepository
import uk.syroza.cancellations.data.model.Settings

class SettingsFragmentViewModel(settingsRepository: SettingsRepository) : ViewModel() {

    val summaryFlow: Flow<Summary> = SettingsSummaryFlow(settingsRepository.settings)

    data class Summary(
        val isDateRangeMultiple: Boolean,
        val minimalGap: Int,
        val datesStepFinished: Boolean,
        val tods: List<TimeOfDay>,
        val alroTec: Pair<Int, Int>,
        val alroTecStepFinished: Boolean,
        val isBookingModeAuto: Boolean,
        val isSmsNotificationOn: Boolean,
        val bookingStepFinished: Boolean,
    )

    private class SettingsSummaryFlow(
        private val flow: StateFlow<Settings>,
    ) : Flow<Summary> {
        override suspend fun collect(collector: FlowCollector<Summary>) {
            flow.collect(SettingsSummaryCollector(collector))
        }

        private class SettingsSummaryCollector(
            private val collector: FlowCollector<Summary>,
        ) : FlowCollector<Settings> {
            override suspend fun emit(value: Settings) {
                // Keeps a fixed order: for example, morning and afternoon set with early unset
                // gives [MORNING, AFTERNOON].
                val tods = listOfNotNull(
                    if (value.isEarly) TimeOfDay.EARLY_MORNING else null,
                    if (value.isMorning) TimeOfDay.MORNING else null,
                    if (value.isAfternoon) TimeOfDay.AFTERNOON else null,
                )
                // Each step flag is read from extraParams by its key. alroTec pairs the count of
                // selected entries with 5, so three entries give (3, 5), and isDateRangeMultiple
                // is true only from two dates up.
                collector.emit(Summary(
                    isDateRangeMultiple = value.dates.size > 1,
                    minimalGap = value.daysOffset,
                    datesStepFinished = value.extraParams.getBoolean("dates"),
                    tods = tods,
                    alroTec = value.alroTec.size to 5,
                    alroTecStepFinished = value.extraParams.getBoolean("alroTec"),
                    isBookingModeAuto = value.isAuto,
                    isSmsNotificationOn = value.smsEnabled,
                    bookingStepFinished = value.extraParams.getBoolean("booking"),
                ))
            }
        }
    }
}
