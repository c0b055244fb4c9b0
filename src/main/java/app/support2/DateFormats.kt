/*
 * Holds shared DateTimeFormatter patterns for display text, timestamps and plain dates.
 */
package app.support2

import java.time.format.DateTimeFormatter

object DateFormats {
    val displayFormatter: DateTimeFormatter  = DateTimeFormatter.ofPattern("dd MMM. yyyy hh:mma")
    /**
     * kk is clock hour 1–24, so midnight prints as 24.
     */
    val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd kk:mm:ss")
    val dateFormatter: DateTimeFormatter     = DateTimeFormatter.ofPattern("yyyy-MM-dd")
}
