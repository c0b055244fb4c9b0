/*
 * Flips the group's expanded flag first and then notifies the adapter. getItemCount must already
 * read the new flags, and the header position counts only earlier groups, which the flip leaves
 * unchanged.
 */
package app.expandable.adapter

import androidx.recyclerview.widget.RecyclerView
import app.expandable.model.ExpandableList
import app.expandable.model.ExpandableListPosition

/**
 * Collapses or expands the group of a header row, and tells the adapter which rows went or came.
 */
class ExpandCollapseController(val expandableList: ExpandableList, private val adapter: RecyclerView.Adapter<*>) {

    /**
     * Example: with groups of 3 and 2 items and the first expanded, group 1's header sits at 4,
     * which is one header plus three items.
     */
    private fun headerPosition(group: Int) = (0 until group).sumOf { expandableList.numberOfVisibleItemsInGroup(it) }

    fun collapse(position: ExpandableListPosition) {
        val group = position.groupIndex
        expandableList.expandedGroupIndexes[group] = false
        adapter.notifyItemChanged(headerPosition(group))
        adapter.notifyItemRangeRemoved(headerPosition(group) + 1, expandableList.groups[group].items.size)
    }

    fun expand(position: ExpandableListPosition) {
        val group = position.groupIndex
        expandableList.expandedGroupIndexes[group] = true
        adapter.notifyItemChanged(headerPosition(group))
        adapter.notifyItemRangeInserted(headerPosition(group) + 1, expandableList.groups[group].items.size)
    }
}
