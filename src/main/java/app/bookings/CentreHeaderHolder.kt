/*
 * Rotates a group row's expand indicator over 200 ms, to 0 degrees when expanded and -180 degrees
 * when collapsed, and holds the row's group in parentItem.
 */
package app.bookings

import app.expandable.holder.BaseViewHolder
import app.expandable.model.ExpandableGroup
import app.viewbinding.ExpandableRowBinding

internal class CentreHeaderHolder(
  val binding: ExpandableRowBinding
) : BaseViewHolder(binding.root) {
  var parentItem: ExpandableGroup<*>? = null
  override fun onGroupExpanded() {
    binding.expandIndicator.animate().rotation(0f).setDuration(200).start()
  }

  override fun onGroupCollapsed() {
    binding.expandIndicator.animate().rotation(-180f).setDuration(200).start()
  }
}
