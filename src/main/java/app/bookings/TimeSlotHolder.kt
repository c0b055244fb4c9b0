/*
 * Binds a slot as a time row and makes a tap report the slot's sysaTro string and instant.
 */
package app.bookings

import app.viewbinding.TimeBinding
import java.time.Instant
import java.time.format.DateTimeFormatter
import fenvivo.SysaTroSlot

class TimeSlotHolder(
    private val binding: TimeBinding,
    private val onClick: (String, Instant) -> Unit) : SlotHolder(binding.root) {

  companion object {
    private val TIME_FORMATTER = DateTimeFormatter.ofPattern("hh:mm a")
  }

  override fun bind(item: SysaTroSlot) {
    binding.timeText.text = item.dateTime!!.format(TIME_FORMATTER)
    // A null instant throws only on tap, not during bind.
    binding.root.setOnClickListener { onClick(item.sysaTro, item.instant!!) }
  }
}
