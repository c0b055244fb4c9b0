/*
 * Highlights the band running from the anchor view to the bottom navigation, then places the
 * tutorial message above the available-dates container.
 */
package tutorial2

import app.viewbinding.MainScreenBinding

class AnchorPositionAction(
    private val binding: MainScreenBinding,
    private val fragment: TestDateTutorialFragment
) : () -> Unit {
    override fun invoke() {
        binding.run {
            fragment.highlightBandAfterDraw(anchor, bottomNavigationView)
            fragment.positionMessageAbove(containerAvailableDates)
        }
    }
}
