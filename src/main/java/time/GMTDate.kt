/*
 * Holds one instant split into GMT calendar fields alongside its millisecond timestamp, as filled
 * in by GmtDates.toGmtDate.
 */
package time

import java.time.DayOfWeek
import java.time.Month

data class GMTDate(
        val seconds: Int,
        val minutes: Int,
        val hours: Int,
        val dayOfWeek: DayOfWeek,
        val dayOfMonth: Int,
        val dayOfYear: Int,
        val month: Month,
        val year: Int,
        val timestamp: Long
) : Comparable<GMTDate> {

    /**
     * Only timestamp decides the order, so two values with the same timestamp compare as 0
     * whatever their other fields hold.
     */
    override fun compareTo(other: GMTDate) = timestamp.compareTo(other.timestamp)

    companion object {
        init {
            // Builds the epoch date once when the class is loaded.
            GmtDates.toGmtDate(0L)
        }
    }
}
