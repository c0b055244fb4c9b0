package app.session

import booking.CurrentBooking
import e1.a_2

class SaveBookingDate(
    private val booking: CurrentBooking?
) {
    suspend operator fun invoke(session: a_2) {
        if (booking != null) {
            // Stored as epoch milliseconds; Instant.ofEpochMilli reads it back, dropping any
            // sub-millisecond precision.
            session.d(UserRepository.currentBookingDateKey, booking.date.toEpochMilli())
            session.d(UserRepository.currentBookingCentreKey, booking.centre)
        } else {
            // Only the centre is removed; without it no booking is read back
            session.c()
            session.a_5.remove(UserRepository.currentBookingCentreKey)
        }
    }
}
