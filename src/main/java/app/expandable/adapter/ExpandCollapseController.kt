package app.expandable.adapter

import androidx.recyclerview.widget.RecyclerView
import app.expandable.model.ExpandableList
import app.expandable.model.ExpandableListPosition

/**
 * Collapses (select) or expands (deselect) the group of a header row, and tells the adapter which
 * rows went or came.
 */
class ExpandCollapseController(val index: ExpandableList, private val adapter: RecyclerView.Adapter<*>) {

    private fun headerPosition(group: Int) = (0 until group).sumOf { index.numberOfVisibleItemsInGroup(it) }

    fun select(position: ExpandableListPosition) {
        val group = position.groupIndex
        index.expandedGroupIndexes[group] = false
        adapter.notifyItemChanged(headerPosition(group))
        adapter.notifyItemRangeRemoved(headerPosition(group) + 1, index.groups[group].items.size)
    }

    fun deselect(position: ExpandableListPosition) {
        val group = position.groupIndex
        index.expandedGroupIndexes[group] = true
        adapter.notifyItemChanged(headerPosition(group))
        adapter.notifyItemRangeInserted(headerPosition(group) + 1, index.groups[group].items.size)
    }
}
