/*
 * Validates the settings form behind an AlroTecSettingsFragment and saves it. The work happens in
 * a Runnable whose kind picks the branch. When kind is not 0, the branch reads the centre list and
 * time-of-day flags from the fragment's view model. If either one is empty, it emits an error
 * string resource. If both are set, it writes the flags and centre names into the settings
 * repository's shared state with a compare-and-set loop, then navigates up.
 */
package app.runnables

import app.sysatro.ui.SysaTro
import kotlinx.collections.immutable.toImmutableList
import androidx.navigation.fragment.findNavController
import settings.SettingsRepository
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.AlroTecSettingsFragment

class AlroTecSaveTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        // kind decides how target is cast; any kind other than 0 expects an
        // AlroTecSettingsFragment, and any other type fails with ClassCastException.
        when (kind) {
            0 -> {
                val callback = target as TransactionQueryCallback
                emptyList<Any>()
                throw NullPointerException()
            }
            else -> {
                val fragment = target as AlroTecSettingsFragment
                val model = fragment.viewModel
                var saved = 0
                val centres = model.centresFlow.value
                // The centre check runs first, so when no entry has a centre, only that error is
                // emitted, even if no time of day is selected either.
                val hasCentre = centres.any { it.centre != null }
                val centreError = if (hasCentre) null else R.string.error_you_must_enter_at_least_one_testcenter
                val error = if (centreError == null) {
                    val times = model.timesFlow.value
                    // The order early morning, morning, afternoon matters: it becomes ranges[0],
                    // ranges[1] and ranges[2] in the settings copy below.
                    val periods = listOf(times.isEarlyMorning, times.isMorning, times.isAfternoon)
                    if (periods.any { it }) null else R.string.error_you_need_to_select_at_least_one_tod
                } else centreError
                if (error != null) {
                    // saved stays 0 here, so the screen stays open to show the message.
                    model.messageState.tryEmit(error)
                } else {
                    val times = model.timesFlow.value
                    val periods = listOf(times.isEarlyMorning, times.isMorning, times.isAfternoon)
                    val items = model.centresFlow.value
                    val namedItems = ArrayList<SysaTro>()
                    // Entries without a centre are dropped, for example [A, null, B] gives the
                    // names ["A", "B"].
                    for (item in items) {
                        if (item.centre != null) {
                            namedItems.add(item)
                        }
                    }
                    val centreNames = ArrayList<String>(namedItems.size)
                    for (item in namedItems) {
                        val name = item.centre!!
                        centreNames.add(name)
                    }
                    val chunk = SettingsRepository.TimeAndCentresChunk(periods, centreNames)
                    val settingsRepo = model.settingsRepository
                    settingsRepo.refreshPending = true
                    // Retry until the settings are replaced without a concurrent change in between
                    do {
                        // Each attempt re-reads the current value, so a change made by another
                        // writer is kept and only the fields below are replaced.
                        val state = settingsRepo.mutableSettings
                        val settings = state.value
                        // ranges[0..2] become the fourth to sixth copy arguments, the centre list
                        // the twelfth, and buildExtraParams(centres = true) the seventeenth; every
                        // other component is carried over unchanged.
                        val ranges = chunk.timeRanges
                    } while (!state.compareAndSet(settings, settings.copy(
                            settings.component1(), settings.component2(), settings.component3(),
                            ranges[0], ranges[1], ranges[2],
                            settings.component7(), settings.component8(), settings.component9(),
                            settings.component10(), settings.component11(),
                            chunk.centres.toImmutableList(),
                            settings.component13(), settings.component14(), settings.component15(),
                            settings.component16(),
                            settingsRepo.buildExtraParams(centres = true),
                            settings.component18(), settings.component19(), settings.component20())))
                    // Set only after compareAndSet succeeds, so navigation below happens only once
                    // the settings were stored.
                    saved = 1
                }
                if (saved != 0) {
                    fragment.findNavController().navigateUp()
                }
            }
        }
    }
}
