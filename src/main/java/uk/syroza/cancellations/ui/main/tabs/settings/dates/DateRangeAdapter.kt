package uk.syroza.cancellations.ui.main.tabs.settings.dates

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.r
import androidx.recyclerview.widget.x_2
import app.ui.clicks.FormClickListener
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.datetime.toJavaInstant
import app.listeners.ActionClickListener
import app.listeners.MultiActionClickListener
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.DateRange
import app.support2.DateUtils
import app.viewbinding.DateRangeDialogBinding

class DateRangeAdapter(
    callbacks: FragmentDateRangeActions
) : x_2<DateRange, RecyclerView.d0_2>(DateRangeDiffCallback()) {

    private val actions: DateRangeActions = callbacks
    private val dateFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("dd / MM / yyyy")
    private val emptyDatePlaceholder: String = "00 / 00 / 00"

    /**
     * The cast holds because h only ever creates DateRangeViewHolder.
     */
    override fun g(holder: RecyclerView.d0_2, i: Int) {
        (holder as DateRangeViewHolder).bind(m(i), i)
    }

    override fun h(parent: RecyclerView, i: Int): RecyclerView.d0_2 {
        val binding = DateRangeDialogBinding.bind(
            LayoutInflater.from(parent.context).inflate(
                R.layout.list_item_date_range, parent, false
            )
        )
        return DateRangeViewHolder(binding, actions)
    }

    private inner class DateRangeViewHolder(
        val binding: DateRangeDialogBinding,
        val callbacks: DateRangeActions
    ) : RecyclerView.d0_2(binding.root) {

        fun bind(dateRange: DateRange, position: Int) = with(binding) {
            // Titles are 1-based: position 0 shows as range 1.
            val formattedTitleText = root.resources.getString(R.string.n_date_range, position + 1)
            // The first row can never be removed, so the list cannot be emptied from here.
            val isRemovable = position != 0
            titleText.text = formattedTitleText
            closeButton.setOnClickListener(
                if (isRemovable) {
                    MultiActionClickListener(2, this@DateRangeViewHolder, dateRange)
                } else null
            )
            imgClear.visibility = if (isRemovable) View.VISIBLE else View.GONE
            val startDate = dateRange.start
            val endDate = dateRange.end
            dateFields.run {
                // An epoch-zero date shows the placeholder and a disabled field.
                startDateText.isEnabled = !DateUtils.isEpochZero(startDate)
                startDateText.text = DateUtils.formatOrDefault(
                    startDate.toJavaInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate(),
                    dateFormatter,
                    emptyDatePlaceholder
                )
                startIcon.isEnabled = startDateText.isEnabled
                endDateText.isEnabled = !DateUtils.isEpochZero(endDate)
                endDateText.text = DateUtils.formatOrDefault(
                    endDate.toJavaInstant()
                        .atZone(ZoneId.systemDefault())
                        .toLocalDate(),
                    dateFormatter,
                    emptyDatePlaceholder
                )
                endIcon.isEnabled = endDateText.isEnabled
                // Both containers open the picker for the whole range, not a single end.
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

    private class DateRangeDiffCallback : r.e_2<DateRange>() {
        /**
         * Contents match on start and end only; identity in b matches on id only.
         */
        override fun a(
            oldItem: DateRange,
            newItem: DateRange,
        ): Boolean = oldItem.start == newItem.start && oldItem.end == newItem.end

        override fun b(
            oldItem: DateRange,
            newItem: DateRange,
        ): Boolean = oldItem.id == newItem.id
    }
}
