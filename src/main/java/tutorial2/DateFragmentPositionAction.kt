/*
 * Highlights the test-date tab item inside the bottom navigation with the smaller tutorial radius,
 * passing 40, 0 and true as the remaining highlight arguments, then places the message above the
 * whole navigation bar.
 */
package tutorial2

import android.view.View
import app.viewbinding.MainScreenBinding
import uk.syroza.cancellations.R

class DateFragmentPositionAction(
    private val binding: MainScreenBinding,
    private val fragment: TestDateTutorialFragment
) : () -> Unit {
    override fun invoke() {
        // The tab's view is looked up on the navigation view by its menu id.
        val testDateItem = binding.bottomNavigationView.findViewById<View>(R.id.testDateFragment)
        val radius = fragment.resources.getDimensionPixelSize(R.dimen.tutorial_smaller_radius)
        fragment.highlightInsetAfterDraw(testDateItem, radius.toFloat(), 40, 0, true)
        fragment.positionMessageAbove(binding.bottomNavigationView)
    }
}
