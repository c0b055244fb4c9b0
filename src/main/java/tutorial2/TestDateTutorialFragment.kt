/*
 * Shows a mocked main screen filled with fixed sample test centres, dates and times, then
 * registers three tutorial steps. These steps highlight the test-date tab, then the header, then
 * the band between the anchor and the bottom navigation. Each step's action receives this binding
 * and this fragment, and it positions both the highlight and the message.
 */
package tutorial2

import android.os.Bundle
import android.view.View
import app.viewbinding.MainScreenBinding
import booking.ServiceState
import uk.syroza.cancellations.R

class TestDateTutorialFragment : TutorialScreenFragment(R.layout.fragment_tutorial_test_date) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The sample content is bound to childView rather than the fragment root, because
        // childView is the view that the mimic overlay highlights.
        MainScreenBinding.bind(childView).run {
            cloudServiceToolbar.setStatus(ServiceState.PAUSED)
            btnMenu.count = 0
            tc1.centreText.setText("Telford")
            tc2.centreText.setText("Stafford")
            tc1Date1.run {
                dateText.setText("27 November 2023")
                dayOfWeekText.setText("Monday")
            }
            tc1Date1Time1.timeText.setText("08:10 AM")
            tc1Date1Time2.timeText.setText("09:08 AM")
            tc1Date2.run {
                dateText.setText("1 December 2023")
                dayOfWeekText.setText("Friday")
            }
            tc1Date2Time1.timeText.setText("10:00 AM")
            tc2Date1.run {
                dateText.setText("23 November 2023")
                dayOfWeekText.setText("Thursday")
            }
            tc2Date1Time1.timeText.setText("08:10 AM")

            // Steps are added in the order they are shown. Each one pairs a string resource and a
            // string key with the action that runs for it.
            configureHighlights {
                addHighlight(R.string.tutorial_1_0, "tutorial_1_0", DateFragmentPositionAction(this@run, this@TestDateTutorialFragment))
                addHighlight(R.string.tutorial_1_1, "tutorial_1_1", HeaderPositionAction(this@run, this@TestDateTutorialFragment))
                addHighlight(R.string.tutorial_1_2, "tutorial_1_2", AnchorPositionAction(this@run, this@TestDateTutorialFragment))
            }
        }
    }
}
