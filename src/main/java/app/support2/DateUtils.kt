package app.support2

import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime
import kotlinx.datetime.LocalDate as KxLocalDate

object DateUtils {
    val londonZone: ZoneId = ZoneId.of("Europe/London")

    /**
     * Standard helper to convert a nullable LocalDate to a formatted string.
     * Returns defaultValue if date is null or if date.toEpochDay() is 0L.
     */
    fun formatOrDefault(date: LocalDate?, formatter: DateTimeFormatter, defaultValue: String): String {
        // Epoch day 0 (1970-01-01) is treated like null, so a zero date shows defaultValue.
        return if (date == null || date.toEpochDay() == 0L) {
            defaultValue
        } else {
            date.format(formatter)
        }
    }

    /**
     * Returns true if the instant's epoch seconds are zero (the Unix epoch, 1970-01-01T00:00:00Z).
     */
    fun Instant.isEpochZero(): Boolean {
        // Only whole seconds are compared, so an instant a few milliseconds after the epoch also
        // counts.
        return epochSeconds == 0L
    }

    /**
     * Returns the current date in the system's default time zone as a kotlinx.datetime.LocalDate.
     */
    fun today(): KxLocalDate {
        // Uses the device zone, not londonZone, so near midnight this can differ from the UK date.
        return Clock.System.now()
            .toLocalDateTime(TimeZone.currentSystemDefault())
            .date
    }
}
