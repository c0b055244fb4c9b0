/*
 * Builds the last tutorial screen as a static mock-up. After the base fragment's onViewCreated has
 * run, it resolves the screen's views from childView with requireChild. It then writes fixed
 * centre names, dates and times into two expandable rows through their generated bindings, and
 * sets the service bar and menu counter to fixed values. Finally it registers a single highlight
 * whose action is a ContinueToOkAction tied to this fragment. No value here comes from real
 * booking data; every value it sets is a literal.
 */
package tutorial2

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import app.viewbinding.DateHeaderBinding
import app.viewbinding.ExpandableRowBinding
import app.viewbinding.TimeBinding
import booking.ServiceState
import com.google.android.material.bottomnavigation.BottomNavigationView
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.common.widget.HamburgerWithCounter
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusBar

/**
 * Last tutorial step, shown over a sample list of available test dates.
 */
internal class FinishTutorialFragment : TutorialScreenFragment(R.layout.fragment_finish_tutorial) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every lookup here resolves against childView, not the view parameter. requireChild
        // throws a NullPointerException naming the missing id, so the layout must contain each of
        // these ids or the screen fails at this point.
        with(childView) {
            val anchor = requireChild<View>(R.id.anchor)
            val bottomNavigation = requireChild<BottomNavigationView>(R.id.bottom_navigation_view)
            val menuButton = requireChild<HamburgerWithCounter>(R.id.btn_menu)
            val refreshButton = requireChild<AppCompatImageView>(R.id.btn_refresh_crawler)
            val serviceBar = requireChild<ServiceStatusBar>(R.id.cloud_service_toolbar)
            val containerDates = requireChild<LinearLayout>(R.id.container_available_dates)
            val containerCentre = requireChild<LinearLayoutCompat>(R.id.container_booking_centre)
            val containerDate = requireChild<LinearLayoutCompat>(R.id.container_booking_date)
            val containerHeader = requireChild<LinearLayoutCompat>(R.id.container_header)
            val pusher = requireChild<View>(R.id.pusher)

            // Rows are bound to generated bindings so the sample text can be set through typed
            // fields. tc2Date1Time2 is bound but keeps the text its layout gives it.
            val tc1 = ExpandableRowBinding.bind(requireChild<View>(R.id.tc_1))
            // Each row nests date headers and, under them, time rows, and the names follow that
            // nesting: tc1Date2Time1 is the first time under the second date of row tc1.
            val tc1Date1 = DateHeaderBinding.bind(requireChild<View>(R.id.tc_1_date_1))
            val tc1Date1Time1 = TimeBinding.bind(requireChild<View>(R.id.tc_1_date_1_time_1))
            val tc1Date1Time2 = TimeBinding.bind(requireChild<View>(R.id.tc_1_date_1_time_2))
            val tc1Date2 = DateHeaderBinding.bind(requireChild<View>(R.id.tc_1_date_2))
            val tc1Date2Time1 = TimeBinding.bind(requireChild<View>(R.id.tc_1_date_2_time_1))

            val tc2 = ExpandableRowBinding.bind(requireChild<View>(R.id.tc_2))
            val tc2Date1 = DateHeaderBinding.bind(requireChild<View>(R.id.tc_2_date_1))
            val tc2Date1Time1 = TimeBinding.bind(requireChild<View>(R.id.tc_2_date_1_time_1))
            val tc2Date1Time2 = TimeBinding.bind(requireChild<View>(R.id.tc_2_date_1_time_2))

            val textAvailDates = requireChild<AppCompatTextView>(R.id.text_available_dates)
            val textBookingCentre = requireChild<AppCompatTextView>(R.id.text_booking_centre)
            val textBookingDate = requireChild<AppCompatTextView>(R.id.text_booking_date)
            val toolbar = requireChild<ConstraintLayout>(R.id.toolbar)

            // The layout's root must be a ConstraintLayout
            this as ConstraintLayout

            // Fixed sample toolbar state: the status bar shows ServiceState.STARTED and the menu
            // counter is zero.
            serviceBar.setStatus(ServiceState.STARTED)
            menuButton.count = 0

            // Row tc1 gets two dates, with two times under the first and one under the second; row
            // tc2 gets one date with one time set. The weekday text is a separate literal from the
            // date text, so a changed date needs its weekday changed too.
            tc1.centreText.text = "Telford"
            tc2.centreText.text = "Stafford"
            tc1Date1.dateText.text = "27 November 2023"
            tc1Date1.dayOfWeekText.text = "Monday"
            tc1Date1Time1.timeText.text = "08:10 AM"
            tc1Date1Time2.timeText.text = "09:08 AM"
            tc1Date2.dateText.text = "1 December 2023"
            tc1Date2.dayOfWeekText.text = "Friday"
            tc1Date2Time1.timeText.text = "10:00 AM"
            tc2Date1.dateText.text = "23 November 2023"
            tc2Date1.dayOfWeekText.text = "Thursday"
            tc2Date1Time1.timeText.text = "08:10 AM"

            configureHighlights {
                // The qualified this is needed because, inside with and configureHighlights, plain
                // this refers to a receiver rather than the fragment. The highlight shows the
                // tutorial_finish string under the key tut_finish.
                addHighlight(R.string.tutorial_finish, "tut_finish", ContinueToOkAction(this@FinishTutorialFragment))
            }

        }
    }
}
