/*
 * Builds the smart-search screen with fixed sample text. It requires each listed view inside
 * childView and wraps the ones it fills in a ScreenBinding, together with nested row, date-header
 * and time bindings. It then writes the sample text and registers one highlight. Views that are
 * only required are looked up so a layout missing them fails at once, but they are not kept.
 */
package tutorial2

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import booking.ServiceState
import com.google.android.material.bottomnavigation.BottomNavigationView
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.common.widget.HamburgerWithCounter
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusBar
import app.viewbinding.DateHeaderBinding
import app.viewbinding.ExpandableRowBinding
import app.viewbinding.ScreenBinding
import app.viewbinding.TimeBinding
import app.support.ViewFinder

class SmartSearchTutorialFragment :
    TutorialScreenFragment(R.layout.fragment_smart_search_tutorial) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lookups run under childView rather than under the view parameter.
        val binding = with(childView) {
            // Every child view must be present; a missing one fails with its resource name.
            fun requireChild(id: Int): View = ViewFinder.findChildViewById(this@with, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // The anchor is only checked for presence, with no cast, so any view type passes.
            requireChild(R.id.anchor)
            requireChild(R.id.bottom_navigation_view) as BottomNavigationView
            val btnMenu = requireChild(R.id.btn_menu) as HamburgerWithCounter
            requireChild(R.id.btn_refresh_crawler) as AppCompatImageView
            val cloudServiceToolbar = requireChild(R.id.cloud_service_toolbar) as ServiceStatusBar
            requireChild(R.id.container_available_dates) as LinearLayout
            requireChild(R.id.container_booking_centre) as LinearLayoutCompat
            requireChild(R.id.container_booking_date) as LinearLayoutCompat
            requireChild(R.id.container_header) as LinearLayoutCompat
            // Each row, date header and time slot is wrapped by its own binding class, so its
            // inner text views can be set below.
            val tc1Row = ExpandableRowBinding.bind(requireChild(R.id.tc_1))
            val tc1Date1 = DateHeaderBinding.bind(requireChild(R.id.tc_1_date_1))
            val tc1Date1Time1 = TimeBinding.bind(requireChild(R.id.tc_1_date_1_time_1))
            val tc1Date1Time2 = TimeBinding.bind(requireChild(R.id.tc_1_date_1_time_2))
            val tc1Date2 = DateHeaderBinding.bind(requireChild(R.id.tc_1_date_2))
            val tc1Date2Time1 = TimeBinding.bind(requireChild(R.id.tc_1_date_2_time_1))
            val tc2Row = ExpandableRowBinding.bind(requireChild(R.id.tc_2))
            val tc2Date1 = DateHeaderBinding.bind(requireChild(R.id.tc_2_date_1))
            val tc2Date1Time1 = TimeBinding.bind(requireChild(R.id.tc_2_date_1_time_1))
            // The second TC2 time slot is required and bound, but its binding is dropped, so its
            // text is not set on this screen.
            TimeBinding.bind(requireChild(R.id.tc_2_date_1_time_2))
            requireChild(R.id.text_available_dates) as AppCompatTextView
            requireChild(R.id.text_booking_centre) as AppCompatTextView
            requireChild(R.id.text_booking_date) as AppCompatTextView
            requireChild(R.id.toolbar) as ConstraintLayout

            // The arguments are positional, so their order must follow the ScreenBinding
            // constructor: root, menu, status bar, then the TC1 row with its dates and times, then
            // the TC2 ones.
            ScreenBinding(
                this as ConstraintLayout,
                btnMenu,
                cloudServiceToolbar,
                tc1Row,
                tc1Date1,
                tc1Date1Time1,
                tc1Date1Time2,
                tc1Date2,
                tc1Date2Time1,
                tc2Row,
                tc2Date1,
                tc2Date1Time1
            )
        }

        binding.apply {
            // Header

            cloudServiceToolbar.setStatus(ServiceState.STARTED)
            // Sets the menu counter to zero for the sample header.
            btnMenu.count = 0

            // Test Centre Rows.

            tc1Row.centreText.text = "Telford"
            tc2Row.centreText.text = "Stafford"

            // TC1 Date 1.

            tc1Date1.dateText.text = "27 November 2023"
            tc1Date1.dayOfWeekText.text = "Monday"

            // Times are plain strings in 12-hour form with AM/PM.
            tc1Date1Time1.timeText.text = "08:10 AM"
            tc1Date1Time2.timeText.text = "09:08 AM"

            // TC1 Date 2.

            tc1Date2.dateText.text = "1 December 2023"
            tc1Date2.dayOfWeekText.text = "Friday"

            tc1Date2Time1.timeText.text = "10:00 AM"

            // TC2 Date 1.

            tc2Date1.dateText.text = "23 November 2023"
            tc2Date1.dayOfWeekText.text = "Thursday"

            tc2Date1Time1.timeText.text = "08:10 AM"
        }

        configureHighlights {
            // This is the only highlight registered for this screen; it receives the binding after
            // all the sample text has been written.
            addHighlight(
                R.string.tutorial_6_1,
                "tutorial_6_1",
                ServiceStatusRefresher(this@SmartSearchTutorialFragment, binding)
            )
        }
    }
}
