package app.runnables

import app.sysatro.ui.SysaTro
import kotlinx.collections.immutable.toImmutableList
import androidx.navigation.fragment.findNavController
import settings.SettingsRepository
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.Settings
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.AlroTecSettingsFragment

/**
 * For a non-zero kind, the task validates the fragment's centres and times and saves them. It
 * navigates up only after a save.
 */
class AlroTecSaveTask(val target: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val callback = target as TransactionQueryCallback
                callback.javaClass
                emptyList<Any>()
                throw NullPointerException()
            }
            else -> {
                val fragment = target as AlroTecSettingsFragment
                val model = fragment.viewModel
                var i = 0
                val value = model.centresFlow.value
                val list = value
                val any = list.any { it.centre != null }
                // The centre check runs first. With no centre and no time of day, only the centre
                // error is emitted.
                val centreError = if (any) null else R.string.error_you_must_enter_at_least_one_testcenter
                val integer = if (centreError == null) {
                    val value = model.timesFlow.value
                    val list = listOf(value.isEarlyMorning, value.isMorning, value.isAfternoon)
                    if (list.any { it }) null else R.string.error_you_need_to_select_at_least_one_tod
                } else centreError
                if (integer != null) {
                    val intValue = integer
                    // tryEmit drops the event if the flow cannot take it without suspending.
                    // Either way the screen stays open.
                    model.messageState.tryEmit(intValue)
                } else {
                    val value = model.timesFlow.value
                    // Keep the order early morning, morning, afternoon. The copy below reads
                    // timeRanges[0], [1] and [2] by position.
                    val list = listOf(value.isEarlyMorning, value.isMorning, value.isAfternoon)
                    val value1 = model.centresFlow.value
                    val list1 = ArrayList<SysaTro>()
                    for (o in value1) {
                        // Entries without a centre name are dropped, so [A, null, B] saves [A, B]
                        // and the !! below cannot fail.
                        if (o.centre != null) {
                            list1.add(o)
                        }
                    }
                    val list2 = ArrayList<String>(list1.size)
                    for (c in list1) {
                        val name = c.centre!!
                        list2.add(name)
                    }
                    val chunk = SettingsRepository.TimeAndCentresChunk(list, list2)
                    val settingsRepo = model.settingsRepository
                    settingsRepo.javaClass
                    settingsRepo.refreshPending = true
                    // Retry until the settings are replaced without a concurrent change in between
                    do {
                        // Each pass rereads the current settings. A lost race rebuilds the copy
                        // from the newer value instead of overwriting it.
                        val state = settingsRepo.mutableSettings
                        val o = state.value
                        val settings = o as Settings
                        val c2 = chunk.timeRanges
                    } while (!state.compareAndSet(o, settings.copy(
                            settings.component1(), settings.component2(), settings.component3(),
                            c2[0], c2[1], c2[2],
                            settings.component7(), settings.component8(), settings.component9(),
                            settings.component10(), settings.component11(),
                            chunk.centres.toImmutableList(),
                            settings.component13(), settings.component14(), settings.component15(),
                            settings.component16(),
                            settingsRepo.buildExtraParams(centres = true),
                            settings.component18(), settings.component19(), settings.component20())))
                    // Reached only after the compare-and-set succeeds, so navigation happens only
                    // when the settings were saved.
                    i = 1
                }
                if (i != 0) {
                    fragment.findNavController().navigateUp()
                }
            }
        }
    }
}
