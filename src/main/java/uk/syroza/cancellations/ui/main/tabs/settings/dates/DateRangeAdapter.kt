/*
 * Shows each date range as a row in a RecyclerView list, with a numbered title, start and end
 * dates formatted as day / month / year, and a clear icon and close listener only on rows after
 * the first. ListAdapter diffs new lists with DateRangeDiffCallback, so rows are matched by id and
 * redrawn only when start or end change. Taps on either date field go to
 * DateRangeActions.onItemClick with that row's range.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.dates

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.ui.clicks.FormClickListener
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.datetime.toJavaInstant
import app.listeners.ActionClickListener
import app.listeners.MultiActionClickListener
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.DateRange
import app.support2.DateUtils
import app.support2.DateUtils.isEpochZero
import app.viewbinding.DateRangeDialogBinding

class DateRangeAdapter(
    callbacks: FragmentDateRangeActions
) : ListAdapter<DateRange, RecyclerView.ViewHolder>(DateRangeDiffCallback()) {

    /**
     * Held as the interface type; each view holder reports taps through it.
     */
    private val actions: DateRangeActions = callbacks
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd / MM / yyyy")
    /**
     * Fallback text handed to DateUtils.formatOrDefault for either date.
     */
    private val emptyDatePlaceholder: String = "00 / 00 / 00"

    /**
     * The cast holds because onCreateViewHolder only ever creates DateRangeViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DateRangeViewHolder).bind(getItem(position), position)
    }

    /**
     * Every row inflates the same layout whatever the view type, which is what makes the cast in
     * onBindViewHolder hold.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = DateRangeDialogBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_date_range, parent, false
            )
        )
        return DateRangeViewHolder(binding, actions)
    }

    inner class DateRangeViewHolder(
        val binding: DateRangeDialogBinding,
        val callbacks: DateRangeActions
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(dateRange: DateRange, position: Int) = with(binding) {
            // Titles count from one: position 0 shows range 1, position 2 shows range 3.
            val formattedTitleText = root.resources.getString(R.string.n_date_range, position + 1)
            // The first row cannot be removed; it gets a null close listener and its clear image
            // is hidden.
            val isRemovable = position != 0
            titleText.text = formattedTitleText
            closeButton.setOnClickListener(
                if (isRemovable) {
                    MultiActionClickListener(2, this@DateRangeViewHolder, dateRange)
                } else null
            )
            clearImage.visibility = if (isRemovable) View.VISIBLE else View.GONE
            val startDate = dateRange.start
            val endDate = dateRange.end
            this.dateRange.run {
                // A start at epoch zero, as in the empty range the view model seeds, disables the
                // text and its icon.
                startDateText.isEnabled = !startDate.isEpochZero()
                // The instant is turned into its UTC calendar day before formatting, so the day
                // shown does not depend on the device time zone.
                startDateText.text = DateUtils.formatOrDefault(
                    startDate.toJavaInstant()
                        .atZone(ZoneOffset.UTC)
                        .toLocalDate(),
                    dateFormatter,
                    emptyDatePlaceholder
                )
                startIcon.isEnabled = startDateText.isEnabled
                endDateText.isEnabled = !endDate.isEpochZero()
                endDateText.text = DateUtils.formatOrDefault(
                    endDate.toJavaInstant()
                        .atZone(ZoneOffset.UTC)
                        .toLocalDate(),
                    dateFormatter,
                    emptyDatePlaceholder
                )
                endIcon.isEnabled = endDateText.isEnabled
                // Here dateRange is the bind parameter, not the nested binding, so both containers
                // report the bound DateRange.
                val callback: (View) -> Unit = { _ -> callbacks.onItemClick(dateRange) }
                startContainer.setOnClickListener(FormClickListener(callback, 3))
                endContainer.setOnClickListener(ActionClickListener(callback, 2))
            }
        }
    }

    private companion object {
        const val VIEW_TYPE = 0
    }

    interface DateRangeActions {
        fun onItemClick(dateRange: DateRange)
        fun onItemRemove(dateRange: DateRange)
    }

    private class DateRangeDiffCallback : DiffUtil.ItemCallback<DateRange>() {
        /**
         * Contents match on start and end only; item identity matches on id only.
         */
        override fun areContentsTheSame(
            oldItem: DateRange,
            newItem: DateRange,
        ): Boolean = oldItem.start == newItem.start && oldItem.end == newItem.end

        override fun areItemsTheSame(
            oldItem: DateRange,
            newItem: DateRange,
        ): Boolean = oldItem.id == newItem.id
    }
}
