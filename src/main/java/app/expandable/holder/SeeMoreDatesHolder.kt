package app.expandable.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A child row of an expandable list.
 */
open class SeeMoreDatesHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
