package app.session

import booking.CurrentBooking
import androidx.datastore.preferences.core.MutablePreferences

class SaveBookingDate(
    private val booking: CurrentBooking?
) {
    suspend operator fun invoke(session: MutablePreferences) {
        if (booking != null) {
            // Stored as epoch milliseconds; Instant.ofEpochMilli reads it back, dropping any
            // sub-millisecond precision.
            session[UserRepository.currentBookingDateKey] = booking.date.toEpochMilli()
            session[UserRepository.currentBookingCentreKey] = booking.centre
        } else {
            // Only the centre is removed; without it no booking is read back
            session.remove(UserRepository.currentBookingCentreKey)
        }
    }
}
