/*
 * Converts a millisecond timestamp into a GMTDate, or the current time when none is given, by
 * reading each field from a Calendar fixed to GMT and Locale.ROOT.
 */
package time

import java.time.DayOfWeek
import java.time.Month
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

object GmtDates {

    @Suppress("SpecifyJavaTimeZone") // Allowed exception as this specifically requires GMT/Zulu.
    val gmtZone = TimeZone.getTimeZone("GMT")

    fun toGmtDate(timestamp: Long? = null) = Calendar.getInstance(gmtZone, Locale.ROOT).run {
        if (timestamp != null) {
            timeInMillis = timestamp
        }
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, but DayOfWeek.values() starts at
        // MONDAY. So (day + 5) % 7 maps Sunday to 6 (SUNDAY) and Monday to 0 (MONDAY). MONTH is
        // zero-based like Month.values(), so 0 gives JANUARY.
        GMTDate(
                get(Calendar.SECOND),
                get(Calendar.MINUTE),
                get(Calendar.HOUR_OF_DAY),
                DayOfWeek.values()[(get(Calendar.DAY_OF_WEEK) + 7 - 2) % 7],
                get(Calendar.DAY_OF_MONTH),
                get(Calendar.DAY_OF_YEAR),
                Month.values()[get(Calendar.MONTH)],
                get(Calendar.YEAR),
                timeInMillis
        )
    }
}
