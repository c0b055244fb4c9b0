package app.session

import b1.i_2
import booking.CurrentBooking
import e1.d_2
import e1.e_2
import java.time.Instant
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import uk.syroza.cancellations.data.model.Credentials
import uk.syroza.cancellations.data.model.Settings

class UserRepository(
    val settingsStore: i_2<Settings>,
    val userStore: i_2<d_2>
) {
    val settingsFlow = settingsStore.data

    /**
     * Drops repeated equal values, so store updates that leave credentials unchanged are not
     * re-emitted.
     */
    val credentialsFlow = CredentialsFlow(userStore.data)
        .distinctUntilChanged()

    /**
     * Unlike credentials, every store emission yields a booking value here, repeats included.
     */
    val bookingFlow = BookingFlow(userStore.data)

    class CredentialsFlow(
        private val upstream: Flow<d_2>
    ) : Flow<Credentials?> {
        override suspend fun collect(collector: FlowCollector<Credentials?>) {
            upstream.collect(CredentialsCollector(collector))
        }

        class CredentialsCollector(
            private val downstream: FlowCollector<Credentials?>
        ) : FlowCollector<d_2> {
            override suspend fun emit(value: d_2) {
                // Stored as "license;reference"
                val credentials =
                    value.b(credentialsKey)
                        ?.split(";")
                        ?.takeIf { it.size == 2 }
                        ?.let { Credentials(it[0], it[1]) }

                // Null is emitted too, for a missing or malformed value, so collectors see
                // credentials being cleared.
                downstream.emit(credentials)
            }
        }
    }

    class BookingFlow(
        private val upstream: Flow<d_2>
    ) : Flow<CurrentBooking?> {
        override suspend fun collect(collector: FlowCollector<CurrentBooking?>) {
            upstream.collect(BookingCollector(collector))
        }

        class BookingCollector(
            private val downstream: FlowCollector<CurrentBooking?>
        ) : FlowCollector<d_2> {
            override suspend fun emit(value: d_2) {
                // Null unless both centre and date are present; a date with no centre reads as no
                // booking.
                val booking =
                    value.b(currentBookingCentreKey)?.let { centre ->
                        value.b(currentBookingDateKey)?.let { date ->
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
     * Suspends until a value splitting into exactly two parts appears, then returns the first one.
     */
    suspend fun awaitCredentials() =
        credentialsFlow.filterNotNull().first()

    companion object {
        val credentialsKey = e_2.b("user_credentials")
        // Epoch milliseconds, as written by SaveBookingDate.
        val currentBookingDateKey =
            d_2.a_2<Long>("current_booking_date")
        val currentBookingCentreKey =
            e_2.b("current_booking_centre")
    }
}
