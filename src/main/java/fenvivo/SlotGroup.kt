package fenvivo

import gc.a_2

/**
 * Passes the name and slot list straight to a_2.
 */
class SlotGroup (name: String, dates: List<SysaTroSlot>) : a_2<SysaTroSlot>(name, dates)
