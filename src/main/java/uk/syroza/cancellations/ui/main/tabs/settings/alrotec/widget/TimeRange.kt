/*
 * Renders one selectable time-of-day option. The init block inflates widget_time_range into this
 * layout, finds the check icon and the two text views, and wraps them in a binding; it throws if
 * any of them is absent. The checked setter swaps the background and icon tint between the checked
 * and unchecked resources. setTimeOfDay fills both texts from TIME_RANGES. Both setters depend on
 * the binding, which init assigns before any caller can reach them.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.alrotec.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import time.TimeOfDay
import app.support.ViewFinder
import uk.syroza.cancellations.R
import app.viewbinding.WidgetTimeRangeBinding

class TimeRange(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : LinearLayoutCompat(context, attrs, defStyleAttr) {
    private val binding: WidgetTimeRangeBinding

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    var checked: Boolean = false
        set(value) {
            field = value
            this.binding.root.setBackgroundResource(if (value) R.drawable.bg_pale_green_8 else R.drawable.bg_pale_gray_8)
            // The tint is a ColorStateList, so the icon colour can still vary with view state
            // within each checked mode.
            val colors = this.resources.getColorStateList(if (value) R.color.time_range_checked else R.color.time_range_unchecked, null)
            this.binding.icChecked.setImageTintList(colors)
        }

    fun setTimeOfDay(value: TimeOfDay) {
        // A TimeOfDay with no entry in TIME_RANGES makes !! throw a NullPointerException. first is
        // the label string and second is the time range string.
        val stringIds: Pair<Int, Int> = TIME_RANGES[value]!!
        this.binding.textLabel.setText(stringIds.first)
        this.binding.textTimeRange.setText(stringIds.second)
    }

    init {
        View.inflate(context, R.layout.widget_time_range, this)
        // Tracks the view that could not be found, for the error message
        var missingId = R.id.ic_checked
        val icChecked = ViewFinder.findChildViewById(this, R.id.ic_checked) as AppCompatImageView?
        var textLabel: AppCompatTextView? = null
        var textTimeRange: AppCompatTextView? = null
        // The lookups are nested, and missingId moves forward just before each one, so it names
        // the first view that was not found. For example, if the icon is found but text_label is
        // not, text_time_range is never searched and the error reports text_label.
        if (icChecked != null) {
            missingId = R.id.text_label
            textLabel = ViewFinder.findChildViewById(this, R.id.text_label) as AppCompatTextView?
            if (textLabel != null) {
                missingId = R.id.text_time_range
                textTimeRange = ViewFinder.findChildViewById(this, R.id.text_time_range) as AppCompatTextView?
            }
        }
        if (icChecked == null || textLabel == null || textTimeRange == null) {
            val resourceName = resources.getResourceName(missingId)
            throw NullPointerException("Missing required view with ID: " + resourceName)
        }
        // Past the null check above, all three views are smart-cast to non-null.
        binding = WidgetTimeRangeBinding(this, icChecked, textLabel, textTimeRange)
    }

    companion object {
        // Label and time range string resources for each time of day
        @JvmField
        val TIME_RANGES: Map<TimeOfDay, Pair<Int, Int>> = mapOf(
            TimeOfDay.EARLY_MORNING to Pair(R.string.early_morning, R.string.early_morning_time_range),
            TimeOfDay.MORNING to Pair(R.string.morning, R.string.morning_time_range),
            TimeOfDay.AFTERNOON to Pair(R.string.afternoon, R.string.afternoon_time_range),
        )
    }
}
