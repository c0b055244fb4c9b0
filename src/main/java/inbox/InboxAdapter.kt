/*
 * Turns a list of inbox messages into recycler rows. onCreateViewHolder inflates the entry layout
 * and wraps its date, message and title views in an InboxEntryBinding. onBindViewHolder fills
 * those views from the message at the bound position. ListAdapter runs InboxDiffCallback on each
 * submitted list to decide which rows change.
 */
package inbox

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import java.time.format.DateTimeFormatter
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.InboxMessage
import app.viewbinding.InboxEntryBinding
import app.support.ViewFinder

/**
 * Adapts [InboxMessage] items into viewholders for the inbox screen.
 */
class InboxAdapter : ListAdapter<InboxMessage, InboxAdapter.InboxViewHolder>(InboxDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InboxViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; parent is passed
        // only so the row gets its layout params.
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.list_item_inbox_entry,
                parent,
                false
            )

        // Every child view must be present; a missing one fails with its resource name.
        fun requireChild(id: Int): View = ViewFinder.findChildViewById<View>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // The icon is looked up only so a layout without it fails here; it is not kept in the
        // binding.
        requireChild(R.id.img_icon) as AppCompatImageView
        val dateView = requireChild(R.id.text_date) as AppCompatTextView
        val messageView = requireChild(R.id.text_message) as AppCompatTextView
        val titleView = requireChild(R.id.text_title) as AppCompatTextView

        // The cast throws ClassCastException if the inflated root is not a ConstraintLayout.
        return InboxViewHolder(
            InboxEntryBinding(view as ConstraintLayout, dateView, messageView, titleView)
        )
    }

    override fun onBindViewHolder(holder: InboxViewHolder, position: Int) {
        val entry = getItem(position)

        holder.binding.apply {
            // The pattern prints a short month name and the day of month, with no year or time, in
            // the default locale's language.
            dateText.text = entry.date.format(dateFormatter)
            titleText.text = entry.title
            messageText.text = entry.text
        }
    }

    /**
     * Built on the first bind and reused by every bind after that.
     */
    private val dateFormatter by lazy { DateTimeFormatter.ofPattern("MMM d") }

    inner class InboxViewHolder(val binding: InboxEntryBinding) : RecyclerView.ViewHolder(binding.root)

    class InboxDiffCallback : DiffUtil.ItemCallback<InboxMessage>() {

        /**
         * Rows match only when the messages are equal as a whole, and a matched pair counts as
         * unchanged when its dates are equal.
         */
        override fun areItemsTheSame(oldItem: InboxMessage, newItem: InboxMessage): Boolean =
            oldItem == newItem

        override fun areContentsTheSame(oldItem: InboxMessage, newItem: InboxMessage): Boolean =
            oldItem.date == newItem.date
    }
}
