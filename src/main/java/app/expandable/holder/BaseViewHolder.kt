/*
 * Both hooks are empty by default, so subclasses override only the ones they need.
 */
package app.expandable.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A group header row; told when its group expands or collapses.
 */
open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun onGroupExpanded() {}

    open fun onGroupCollapsed() {}
}
