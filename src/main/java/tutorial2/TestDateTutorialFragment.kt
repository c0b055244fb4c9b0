package tutorial2

import android.os.Bundle
import android.view.View
import app.viewbinding.MainScreenBinding
import booking.ServiceState
import uk.syroza.cancellations.R

class TestDateTutorialFragment : BaseTutorialFragment(R.layout.fragment_tutorial_test_date) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fills the embedded main-screen layout with fixed sample values, so the tutorial always
        // shows the same screen.
        MainScreenBinding.bind(childView).run {
            // The paused status and zero menu count are part of that fixed sample state.
            cloudServiceBar.setStatus(ServiceState.PAUSED)
            menuButton.setCount(0)
            timeCardOne.location.setText("Telford")
            timeCardTwo.location.setText("Stafford")
            timeCardOneDate.run {
                dateText.setText("27 November 2023")
                dayOfWeekText.setText("Monday")
            }
            timeCardOneTimeStart.time.setText("08:10 AM")
            timeCardOneTimeEnd.time.setText("09:08 AM")
            timeCardOneSecondDate.run {
                dateText.setText("1 December 2023")
                dayOfWeekText.setText("Friday")
            }
            timeCardOneSecondTime.time.setText("10:00 AM")
            timeCardTwoDate.run {
                dateText.setText("23 November 2023")
                dayOfWeekText.setText("Thursday")
            }
            timeCardTwoTime.time.setText("08:10 AM")

            // Steps run in this order: bottom-nav item, header, then anchor. Each key string
            // matches its text resource name.
            events {
                addHighlight(R.string.tutorial_1_0, "tutorial_1_0", DateFragmentPositionAction(this@run, this@TestDateTutorialFragment))
                addHighlight(R.string.tutorial_1_1, "tutorial_1_1", HeaderPositionAction(this@run, this@TestDateTutorialFragment))
                addHighlight(R.string.tutorial_1_2, "tutorial_1_2", AnchorPositionAction(this@run, this@TestDateTutorialFragment))
            }
        }
    }
}
