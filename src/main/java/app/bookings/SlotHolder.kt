package app.bookings

import android.view.ViewGroup
import fenvivo.SysaTroSlot
import app.expandable.holder.SeeMoreDatesHolder

/**
 * Both subclasses bind from a SysaTroSlot but read different fields.
 */
abstract class SlotHolder(v: ViewGroup) : SeeMoreDatesHolder(v) {

  abstract fun bind(item: SysaTroSlot)
}
