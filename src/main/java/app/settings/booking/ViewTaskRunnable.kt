package app.settings.booking

import androidx.emoji2.text.g_2
import app.runnables.InvalidationTracker
import app.runnables.TableObserverTask
import app.support.FragmentNavigation
import flows.FlowCollector2
import flows.FlowSource
import settings.SettingsRepository
import structures.SafeMap
import text.StringFormatter
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.main.tabs.settings.booking.BookingSettingsFragment

/**
 * The value of second picks the job: 1 unregisters a table observer, 2 dispatches a flow
 * collector, and values above 2 save the booking settings.
 */
class ViewTaskRunnable(val first: Any, val second: Int) : Runnable {
    override fun run() {
        when (second) {
            0 -> {
                (first as g_2.b_2).c()
            }
            1 -> {
                (first as TableObserverTask).run {
                    val tracker = tracker
                    val observer = observer
                    // The entry is removed while holding the observer map's lock, so it is taken
                    // out only once.
                    val entry = synchronized(tracker.observerMap) {
                        (tracker.observerMap as SafeMap<InvalidationTracker.Observer, InvalidationTracker.ObserverEntry>)
                            .remove(observer)
                    }
                    if (entry != null) {
                        val counter = tracker.tableCounter
                        val tableIds = entry.tableIds.copyOf()
                        var needsSync = false
                        // Every count is decremented under one lock. A table needs a sync only
                        // when its count falls from 1 to 0.
                        synchronized(counter) {
                            for (tableId in tableIds) {
                                // the last observer of this table was removed
                                if (counter.observerCounts[tableId]-- == 1L) {
                                    counter.needsSync = true
                                    needsSync = true
                                }
                            }
                        }
                        // Triggers are synced outside the counter lock, and only while the
                        // database is open.
                        if (needsSync) {
                            val database = tracker.database
                            if (database.isOpen()) {
                                tracker.syncTriggers(database.getOpenHelper().getWritableDatabase())
                            }
                        }
                    }
                }
            }
            2 -> {
                val source = first as FlowSource
                val collector = FlowCollector2(source)
                source.dispatcher.dispatch(collector)
            }
            else -> (first as BookingSettingsFragment).run {
                val viewModel = viewModel
                val options = viewModel.options
                val phoneNumber = viewModel.phoneNumber
                // The first rule that fails sets the error, so the conflicts with auto booking are
                // reported before any phone number problem.
                val error: Int? = if (options.value.autoBooking && options.value.smsNotifications) {
                    R.string.error_sms_notification_feature_only_manual
                } else if (options.value.autoBooking && options.value.extraSearchMode) {
                    R.string.error_extra_search_mode_only_manual
                } else if (options.value.smsNotifications && phoneNumber.value.isBlank()) {
                    R.string.error_you_must_enter_phone_number
                } else if (options.value.smsNotifications && phoneNumber.value.length != 9) {
                    R.string.error_enter_phone_number_correct
                } else {
                    null
                }
                if (error != null) {
                    viewModel.errors.tryEmit(error)
                } else {
                    val preferences = SettingsRepository.BookingPreferences(
                        phoneNumber.value,
                        options.value.autoBooking,
                        options.value.smsNotifications,
                        options.value.extraSearchMode
                    )
                    val repository = viewModel.settingsRepository
                    // The flag is set before the loop that writes the new settings.
                    repository.hasUnsavedChanges = true
                    // If another writer changes the settings first, compareAndSet fails and the
                    // copy is rebuilt from the latest value.
                    do {
                        val settingsFlow = repository.settingsFlow
                        val current = settingsFlow.value
                        val phone = preferences.phoneNumber
                        // the stored number carries the "07" prefix of a mobile number
                        val formattedPhone = if (!phone.isBlank()) StringFormatter.concat("07", phone) else ""
                    } while (!settingsFlow.compareAndSet(
                            current,
                            current.copy(
                                autoBooking = preferences.autoBooking,
                                smsNotifications = preferences.smsNotifications,
                                extraSearchMode = preferences.extraSearchMode,
                                phoneNumber = formattedPhone,
                                flags = repository.updatedFlags(bookingSettingsSaved = true),
                            )
                        )
                    )
                    // The screen is left only after a successful save. On an error it stays open.
                    FragmentNavigation.Companion.of(this).navigateUp()
                }
            }
        }
    }
}
