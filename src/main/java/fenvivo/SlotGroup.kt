package fenvivo

import app.expandable.model.ExpandableGroup

/**
 * Passes the name and slot list straight to ExpandableGroup.
 */
class SlotGroup (name: String, slots: List<SysaTroSlot>) : ExpandableGroup<SysaTroSlot>(name, slots)
