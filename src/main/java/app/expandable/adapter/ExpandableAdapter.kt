/*
 * Subclasses create and bind the rows. Item count and view types come from the ExpandableList that
 * the controller also changes, so expanding or collapsing alters both.
 */
package app.expandable.adapter

import androidx.recyclerview.widget.RecyclerView
import app.expandable.holder.BaseViewHolder
import app.expandable.holder.SeeMoreDatesHolder
import app.expandable.model.ExpandableGroup
import app.expandable.model.ExpandableList

/**
 * Shows groups as header rows (type GROUP) followed, while expanded, by their items (type CHILD).
 */
abstract class ExpandableAdapter<GVH : BaseViewHolder, CVH : SeeMoreDatesHolder>(
    groups: List<ExpandableGroup<*>>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val expandableList = ExpandableList(groups)
    val expandCollapseController = ExpandCollapseController(expandableList, this)

    override fun getItemCount(): Int = expandableList.visibleItemCount

    /**
     * Headers return GROUP (2) and item rows return CHILD (1), as mapped by
     * ExpandableList.getPosition.
     */
    override fun getItemViewType(position: Int): Int = expandableList.getPosition(position).type
}
