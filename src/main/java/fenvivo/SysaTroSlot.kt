/*
 * Parcelable slot carrying a string, an optional date-time and instant, and a date-header flag.
 */
package fenvivo

import android.os.Parcelable
import java.time.Instant
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize

@Parcelize
class SysaTroSlot(val sysaTro: String, val dateTime: LocalDateTime?, val instant: Instant?, val isDateHeader: Boolean) : Parcelable {
}
