/*
 * Shows a mock of the date ranges settings screen and runs three tutorial highlight steps over it.
 * It checks that every view the layout needs is present and builds a DateRangesSettingsBinding,
 * which includes a nested DateRangeDialogBinding for the date range card. It then fills the card
 * with one sample entry and declares the steps. The last step first scrolls the screen down and
 * delays its highlight until after the scroll. A missing view stops setup with an exception naming
 * that view's resource.
 */
package tutorial2

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.DateRangeDialogBinding
import app.viewbinding.DateRangesSettingsBinding
import booking.ServiceState
import com.google.android.material.button.MaterialButton
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar
import app.support.ViewFinder

class DateRangesSettingsTutorialFragment :
    TutorialScreenFragment(R.layout.fragment_date_ranges_settings_tutorial) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bindings; a missing view ends in the exception below

        val rootView = childView
        // id is updated before each lookup, so a break leaves the missing view's ID in id for the
        // exception after the loop.
        var id = R.id.btn_save_settings
        do {
            if (ViewFinder.findChildViewById<MaterialButton>(rootView, id) == null) break
            id = R.id.container_date_range
            val containerDateRange = ViewFinder.findChildViewById<LinearLayout>(rootView, id) ?: break
            id = R.id.container_enable_search
            val containerEnableSearch = ViewFinder.findChildViewById<LinearLayout>(rootView, id) ?: break
            id = R.id.container_minimal_gap
            val containerMinimalGap = ViewFinder.findChildViewById<LinearLayout>(rootView, id) ?: break
            id = R.id.date_range
            // The view found at date_range is bound as a DateRangeDialogBinding so its inner views
            // can be filled in below.
            val dateRangeView = ViewFinder.findChildViewById<View>(rootView, id) ?: break
            val dateRangeBinding = DateRangeDialogBinding.bind(dateRangeView)
            id = R.id.edit_backing_property
            if (ViewFinder.findChildViewById<AppCompatEditText>(rootView, id) == null) break
            id = R.id.recycler_date_ranges
            if (ViewFinder.findChildViewById<RecyclerView>(rootView, id) == null) break
            id = R.id.scrollview
            val scrollview = ViewFinder.findChildViewById<NestedScrollView>(rootView, id) ?: break
            id = R.id.switch_click_stealer
            if (ViewFinder.findChildViewById<View>(rootView, id) == null) break
            id = R.id.switch_enable_search
            if (ViewFinder.findChildViewById<SwitchCompat>(rootView, id) == null) break
            id = R.id.test
            if (ViewFinder.findChildViewById<ConstraintLayout>(rootView, id) == null) break
            id = R.id.text_add_more_dates
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_date_preferences
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_for_dates
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_i_wish_to_take_sooner
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_value_minimal_gap
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.toolbar
            val toolbar = ViewFinder.findChildViewById<ServiceStatusToolbar>(rootView, id) ?: break

            // Six found views, the root included, go into the binding along with the nested
            // dateRangeBinding. The cast throws if the layout's root is not a ConstraintLayout.
            val binding = DateRangesSettingsBinding(
                rootView as ConstraintLayout,
                containerDateRange,
                containerEnableSearch,
                containerMinimalGap,
                dateRangeBinding,
                scrollview,
                toolbar,
            )

            // Set visible values

            binding.toolbar.setStatus(ServiceState.PAUSED)
            // isVisible = false sets the clear image to GONE, so it takes no space in the sample
            // entry.
            dateRangeBinding.clearImage.isVisible = false
            // A fixed title and fixed start and end dates make the card show one sample range.
            dateRangeBinding.titleText.text = "#1 Date range"

            dateRangeBinding.dateRange.apply {
                startDateText.setText("01 / 09 / 2023")
                endDateText.setText("01 / 11 / 2023")
            }

            configureHighlights {
                // The first step places its message below the enable-search container, while the
                // later steps place it above their targets.
                addHighlight(R.string.tutorial_3_1, "tutorial_3_1") {
                    highlightInsetAfterDraw(binding.containerEnableSearch, bannerRadius, -20)
                    positionMessageBelow(binding.containerEnableSearch)
                }
                addHighlight(R.string.tutorial_3_2, "tutorial_3_2") {
                    highlightInsetAfterDraw(binding.containerDateRange, bannerRadius, -20)
                    positionMessageAbove(binding.containerDateRange)
                }
                addHighlight(R.string.tutorial_3_3, "tutorial_3_3") {
                    // Posting queues the scroll behind pending work on the view's message queue
                    // rather than running it during step setup. FOCUS_DOWN sends the scroll view
                    // to its bottom.
                    binding.scrollview.post {
                        binding.scrollview.fullScroll(View.FOCUS_DOWN)
                    }
                    // The highlight waits 300 ms on the scroll view's queue, so the target's
                    // position is read after the scroll has moved it. Run straight away, the
                    // highlight and message could land where the container sat before scrolling.
                    binding.scrollview.postDelayed({
                        highlightInsetAfterDraw(binding.containerMinimalGap, bannerRadius, -20)
                        positionMessageAbove(binding.containerMinimalGap)
                    }, 300L)
                }
            }
            return
        } while (false)
        // Reached only through a break; reports the resource name of the view that was missing.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
