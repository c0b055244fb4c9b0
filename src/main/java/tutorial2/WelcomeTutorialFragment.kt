/*
 * Builds the same mocked main screen and sample data as the test-date tutorial, but registers a
 * single welcome step that highlights nothing. It hides the standard message container in favour
 * of a welcome box. The welcome box's OK button passes this fragment and 2 to
 * DispatchClickListener.
 */
package tutorial2

import android.os.Bundle
import android.view.View
import app.di.base.DispatchClickListener
import app.viewbinding.MainScreenBinding
import booking.ServiceState
import uk.syroza.cancellations.R

/**
 * This fragment reuses the test-date tutorial layout.
 */
class WelcomeTutorialFragment : TutorialScreenFragment(R.layout.fragment_tutorial_test_date) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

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

            configureHighlights {
                // Because the step action is NoOpAction, no view is highlighted for the welcome
                // message.
                addHighlight(R.string.tutorial_welcome, "tutorial_welcome", NoOpAction)
                // The standard message box is hidden and the welcome box shown in its place, in
                // the same block that registers the step.
                binding.containerMessage.visibility = View.GONE
                binding.messageBoxWelcome.visibility = View.VISIBLE
                binding.okButton.setOnClickListener(DispatchClickListener(this@WelcomeTutorialFragment, 2))
            }
        }
    }
}
