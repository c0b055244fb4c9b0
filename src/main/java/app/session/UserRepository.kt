/*
 * Exposes settings and the user's session data as flows. Settings come straight from a typed
 * store. Credentials and the current booking are rebuilt from one preferences store on every
 * emission, each wrapper flow handing upstream collection to a collector that maps Preferences to
 * a nullable model. Writers edit the same preferences through the companion keys, so key names and
 * value formats must match on both sides.
 */
package app.session

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import booking.CurrentBooking
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.data.model.Settings

class UserRepository(
    val settingsStore: DataStore<Settings>,
    val userStore: DataStore<Preferences>
) {
    val settingsFlow = settingsStore.data

    /**
     * Consecutive values that compare equal are dropped, so writes that touch only the booking
     * keys do not repeat the same credentials.
     */
    val credentialsFlow = CredentialsFlow(userStore.data)
        .distinctUntilChanged()

    /**
     * Not deduplicated, so any write to the user preferences, credentials included, emits the
     * booking again.
     */
    val bookingFlow = BookingFlow(userStore.data)

    class CredentialsFlow(
        private val upstream: Flow<Preferences>
    ) : Flow<Credentials?> {
        override suspend fun collect(collector: FlowCollector<Credentials?>) {
            upstream.collect(CredentialsCollector(collector))
        }

        class CredentialsCollector(
            private val downstream: FlowCollector<Credentials?>
        ) : FlowCollector<Preferences> {
            /**
             * Example: "A1;R2" splits into two parts and gives Credentials(A1, R2), while a value
             * with a second semicolon splits into three parts and emits null, as does a missing
             * key.
             */
            override suspend fun emit(value: Preferences) {
                // Stored as "license;reference"
                val credentials =
                    value[credentialsKey]
                        ?.split(";")
                        ?.takeIf { it.size == 2 }
                        ?.let { Credentials(it[0], it[1]) }

                downstream.emit(credentials)
            }
        }
    }

    class BookingFlow(
        private val upstream: Flow<Preferences>
    ) : Flow<CurrentBooking?> {
        override suspend fun collect(collector: FlowCollector<CurrentBooking?>) {
            upstream.collect(BookingCollector(collector))
        }

        class BookingCollector(
            private val downstream: FlowCollector<CurrentBooking?>
        ) : FlowCollector<Preferences> {
            override suspend fun emit(value: Preferences) {
                // Both keys must be present, so once the centre is removed a leftover date still
                // yields null.
                val booking =
                    value[currentBookingCentreKey]?.let { centre ->
                        value[currentBookingDateKey]?.let { date ->
                            CurrentBooking(
                                centre,
                                Instant.ofEpochMilli(date)
                            )
                        }
                    }

                downstream.emit(booking)
            }
        }
    }

    /**
     * Suspends until non-null credentials arrive, takes the first and stops collecting; with
     * nothing stored it waits until cancelled.
     */
    suspend fun awaitCredentials() =
        credentialsFlow.filterNotNull().first()

    companion object {
        val credentialsKey = stringPreferencesKey("user_credentials")
        // Holds the booking instant as epoch milliseconds.
        val currentBookingDateKey =
            longPreferencesKey("current_booking_date")
        val currentBookingCentreKey =
            stringPreferencesKey("current_booking_centre")
    }
}
