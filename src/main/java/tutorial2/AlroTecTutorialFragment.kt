/*
 * Shows the settings layout filled with fixed sample content. It requires each view it needs
 * inside childView, wraps them in an AlroTecBinding, and sets the toolbar status, the centre list
 * and the time ranges. After that it registers two highlights. Highlights are configured only once
 * the views are filled, and each helper receives this fragment and that same binding.
 */
package tutorial2

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import booking.ServiceState
import com.google.android.material.button.MaterialButton
import app.sysatro.ui.CentreAdapterCallbacks
import app.sysatro.ui.SysaTro
import app.sysatro.ui.SysaTroAdapter
import time.TimeOfDay
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar
import uk.syroza.cancellations.ui.main.tabs.settings.alrotec.widget.TimeRange
import app.viewbinding.AlroTecBinding
import app.support.ViewFinder

class AlroTecTutorialFragment :
    TutorialScreenFragment(R.layout.fragment_test_centres_settings_tutorial) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lookups run under childView rather than under the view parameter.
        val binding = with(childView) {
            // Every child view must be present; a missing one fails with its resource name.
            fun requireChild(id: Int): View = ViewFinder.findChildViewById(this@with, id)
                ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

            // The save button must exist, but it is not part of the binding.
            requireChild(R.id.btn_save_settings) as MaterialButton
            val alroTecContainer = requireChild(R.id.container_test_centres) as LinearLayout
            val timeRangesContainer = requireChild(R.id.container_time_ranges) as LinearLayout
            val recycler = requireChild(R.id.recycler) as RecyclerView
            val timeRangeAfternoon = requireChild(R.id.time_range_afternoon) as TimeRange
            val timeRangeEarly = requireChild(R.id.time_range_early) as TimeRange
            val timeRangeMorning = requireChild(R.id.time_range_morning) as TimeRange
            val toolbar = requireChild(R.id.toolbar) as ServiceStatusToolbar

            // The cast throws ClassCastException if childView is not a ConstraintLayout.
            AlroTecBinding(
                this as ConstraintLayout,
                alroTecContainer,
                timeRangesContainer,
                recycler,
                timeRangeAfternoon,
                timeRangeEarly,
                timeRangeMorning,
                toolbar
            )
        }
        binding.apply {
            // Header

            toolbar.setStatus(ServiceState.PAUSED)

            // Centre Recycler.

            val centreAdapter = SysaTroAdapter(NoOpCentreListener())
            // Three sample entries are submitted, and the third is built with a null argument.
            centreAdapter.submitList(
                listOf(SysaTro("Telford"), SysaTro("Stafford"), SysaTro(null))
            )
            recycler.adapter = centreAdapter

            // Time Ranges.

            timeRangeMorning.checked = true
            // Together with the line above, this checks the morning and afternoon ranges; the
            // early range's checked state is not set here.
            timeRangeAfternoon.checked = true

            timeRangeEarly.setTimeOfDay(TimeOfDay.EARLY_MORNING)
            timeRangeMorning.setTimeOfDay(TimeOfDay.MORNING)
            timeRangeAfternoon.setTimeOfDay(TimeOfDay.AFTERNOON)
        }

        // Each highlight pairs a string resource with a text key spelled the same way, so renaming
        // one means renaming the other to match.
        configureHighlights {
            addHighlight(
                R.string.tutorial_4_1,
                "tutorial_4_1",
                TimeRangesPositioner(this@AlroTecTutorialFragment, binding)
            )
            addHighlight(
                R.string.tutorial_4_2,
                "tutorial_4_2",
                AlroTecLayoutAction(this@AlroTecTutorialFragment, binding)
            )
        }
    }

    // region Helpers

    class NoOpCentreListener : CentreAdapterCallbacks {
        /**
         * Both callbacks ignore their calls, which gives the sample adapter a listener with no
         * effects.
         */
        override fun onCentreSelected(item: SysaTro) {}
        override fun onAddCentreClicked() {}
    }

    // endregion
}
