/*
 * Turns stored test notifications and settings into state for the notifications screen.
 * notificationLists joins the repository's tests with a three-second tick, so an offer moves from
 * active to expired once it is ten minutes old or has a reply, even when the repository emits
 * nothing new. notificationsEnabled merges three settings flags with the subscription preference.
 * offerEvents carries slot selections that OfferDismissHandler emits to collectors of
 * offerEventsFlow. userDataSource and notificationScheduler must be assigned before that handler
 * runs.
 */
package uk.syroza.cancellations.ui.main.tabs.notifications

import java.time.Instant
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import app.scheduling.NotificationScheduler
import app.session.UserRepository
import util.HashCombiner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import preferences.AppPreferences
import base.BaseViewModel
import settings.SettingsRepository
import settings.TestRepository
import uk.syroza.cancellations.data.model.Credentials
import notifications.model.ActiveOffer
import notifications.model.ExpiredOffer

class NotificationsFragmentViewModel(
    val notificationsRepository: TestRepository,
    settingsRepository: SettingsRepository,
    val preferencesManager: AppPreferences
) : BaseViewModel() {

    /**
     * Assigned from outside after construction; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userDataSource: UserRepository

    lateinit var notificationScheduler: NotificationScheduler


    /**
     * Has no replay or buffer, so emit suspends until the current collectors take the event, and
     * an event sent while nothing collects is lost.
     */
    val offerEvents = MutableSharedFlow<TestSlotSelection>()
    val offerEventsFlow = offerEvents.asSharedFlow()

    val notificationsEnabled = settingsRepository.settings.combine(preferencesManager.subscriptionPurchased.asFlow()) { settings, userEnabledNotifications ->
        val systemAllowed = with(settings.extraParams) {
            getBoolean("dates")
                    && getBoolean("alroTec")
                    && getBoolean("booking")
        }
        // True when all three extraParams flags are true, or when subscriptionPurchased is false
        // or null. For example, a purchased subscription with "booking" false gives false.
        val active = systemAllowed || userEnabledNotifications != true
        active
    }.distinctUntilChanged()


    /**
     * Emits once straight away and then every 3 seconds for as long as it is collected. Its values
     * are ignored; it only makes the split below run again.
     */
    private val ticks = flow {
        while (true) {
            emit(Unit)
            delay(TimeUnit.SECONDS.toMillis(3))
        }
    }

    // Splits the notifications into active offers (recent and unanswered) and expired ones, re-evaluated on every tick.
    val notificationLists =
        notificationsRepository
            .tests
            .combine(ticks) { offers, _ ->
                withContext(
                    Dispatchers.Default
                ) {
                    val now = LocalDateTime.now()

                    val tenMinutesAgo = now.minusMinutes(10)

                    val activeOffers =
                        offers.filter {
                            // The creation time must fall strictly after the cutoff. An offer
                            // created at 12:00 is active at 12:09:59 and expired from 12:10:00,
                            // and any reply makes it expired at once.
                            tenMinutesAgo.isBefore(it.dateCreated) && it.reply == null
                        }

                    // Removes every offer equal to an active one, so each offer lands in exactly
                    // one of the two lists.
                    val inactiveOffers = offers - activeOffers.toSet()

                    activeOffers.map {
                        ActiveOffer(
                            it.notificationId,
                            it.testDate,
                            it.centre,
                            it.withoutHold
                        )
                    } to
                            inactiveOffers.map {
                                // An expired offer that was never answered is shown with slotPaid
                                // false.
                                ExpiredOffer(
                                    it.notificationId,
                                    it.testDate,
                                    it.centre,
                                    slotPaid = it.reply ?: false
                                )
                            }
                }
            }.distinctUntilChanged()


    class TestSlotSelection(
        val credentials: Credentials,
        val sysaTro: String,
        val date: Instant
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TestSlotSelection) return false

            if (credentials != other.credentials) return false
            if (sysaTro != other.sysaTro) return false
            if (date != other.date) return false

            return true
        }

        // Mixes the same three fields that equals compares.
        override fun hashCode(): Int {
            var result = credentials.hashCode() * 31
            result = HashCombiner.combine(sysaTro, result, 31)
            result = date.hashCode() + result
            return result
        }

        override fun toString(): String {
            return "ActiveOfferViewArgs(credentials=$credentials, sysaTro=$sysaTro, date=$date)"
        }
    }


}
