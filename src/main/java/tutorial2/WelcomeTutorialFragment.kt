package tutorial2

import android.os.Bundle
import android.view.View
import app.di.base.DispatchClickListener
import app.viewbinding.MainScreenBinding
import booking.ServiceState
import uk.syroza.cancellations.R

class WelcomeTutorialFragment : BaseTutorialFragment(R.layout.fragment_tutorial_test_date) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This is the same sample main screen as in TestDateTutorialFragment, so the welcome step
        // sits on an identical background.
        MainScreenBinding.bind(childView).run {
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

            events {
                addHighlight(R.string.tutorial_welcome, "tutorial_welcome", NoOpAction)
                // The welcome step hides the normal message container and shows its own box
                // instead. Its OK button is the only control wired here.
                binding.containerMessage.visibility = View.GONE
                binding.messageBoxWelcome.visibility = View.VISIBLE
                binding.okButton.setOnClickListener(DispatchClickListener(this@WelcomeTutorialFragment, 2))
            }
        }
    }
}
