/*
 * Checks that GmtDates reads calendar fields in GMT even when the default zone is far from it.
 */
package time

import java.time.DayOfWeek
import java.time.Month
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Test

class GmtDatesTest {

    @Test
    fun fieldsAreReadInGmtWhateverTheDefaultZone() {
        val saved = TimeZone.getDefault()
        // Kiritimati is UTC+14, so a local reading of this time would fall on the next day.
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"))
        try {
            // 2024-03-03T23:59:58Z, a Sunday
            val date = GmtDates.toGmtDate(1709510398000L)
            // dayOfYear is 63: January's 31 days plus 29 in leap-year February, plus 3.
            assertEquals(listOf(58, 59, 23, 3, 63, 2024), listOf(date.seconds, date.minutes, date.hours, date.dayOfMonth, date.dayOfYear, date.year))
            assertEquals(DayOfWeek.SUNDAY, date.dayOfWeek)
            assertEquals(Month.MARCH, date.month)
        } finally {
            // The default zone is restored even if an assertion fails, so later tests are not
            // affected.
            TimeZone.setDefault(saved)
        }
    }
}
