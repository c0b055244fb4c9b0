/*
 * Binds a slot's dateTime into a date-header row, writing the full date and the weekday name with
 * two shared formatters.
 */
package app.bookings

import app.viewbinding.DateHeaderBinding
import java.time.format.DateTimeFormatter
import fenvivo.SysaTroSlot

class DateHeaderHolder(private val binding: DateHeaderBinding) : SlotHolder(binding.root) {

  companion object {
    private val DATE_FORMATTER = DateTimeFormatter.ofPattern("d MMMM yyyy")
    private val DAY_FORMATTER = DateTimeFormatter.ofPattern("EEEE")
  }

  override fun bind(item: SysaTroSlot) {
    // dateTime must be non-null here, or !! throws.
    binding.dateText.text = item.dateTime!!.format(DATE_FORMATTER)
    binding.dayOfWeekText.text = item.dateTime!!.format(DAY_FORMATTER)
  }
}
