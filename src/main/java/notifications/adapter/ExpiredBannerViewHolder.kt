package notifications.adapter

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for the banner explaining the expired offers.
 */
class ExpiredBannerViewHolder(
    itemView: LinearLayoutCompat,
) : RecyclerView.ViewHolder(
    itemView,
)
