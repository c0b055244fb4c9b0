/*
 * Every group starts collapsed, because the flag array starts all false. Counts and positions are
 * worked out afresh from the flags on each call, so a flip takes effect at once.
 */
package app.expandable.model

/**
 * The groups of an expandable list with the expanded flag of each, and the mapping from a position
 * in the shown list to a group and a child. A group shows as its header row, followed by its items
 * while it is expanded.
 */
class ExpandableList(val groups: List<ExpandableGroup<*>>) {
    var expandedGroupIndexes = BooleanArray(groups.size)

    fun numberOfVisibleItemsInGroup(group: Int): Int =
        if (expandedGroupIndexes[group]) groups[group].items.size + 1 else 1

    val visibleItemCount: Int
        get() = groups.indices.sumOf { numberOfVisibleItemsInGroup(it) }

    /**
     * Subtracts each group's visible rows in turn. Example: with groups of 3 and 2 and the first
     * expanded, 0 is header 0, 2 is child 1 of group 0, 4 is header 1, and 5 throws because group
     * 1 is collapsed.
     */
    fun getPosition(flatPosition: Int): ExpandableListPosition {
        var offset = flatPosition
        for (group in groups.indices) {
            if (offset == 0) return ExpandableListPosition(ExpandableListPosition.GROUP, group, -1)
            val count = numberOfVisibleItemsInGroup(group)
            if (offset < count) return ExpandableListPosition(ExpandableListPosition.CHILD, group, offset - 1)
            offset -= count
        }
        throw IndexOutOfBoundsException("No row at $flatPosition")
    }
}

/**
 * A row of an ExpandableList: a group header (childIndex -1) or one of the group's items.
 */
class ExpandableListPosition(val type: Int, val groupIndex: Int, val childIndex: Int) {
    companion object {
        const val CHILD = 1
        const val GROUP = 2
    }
}
