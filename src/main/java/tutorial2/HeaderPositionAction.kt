/*
 * Highlights the header container with the banner radius and no inset, then places the tutorial
 * message below it.
 */
package tutorial2

import app.viewbinding.MainScreenBinding

class HeaderPositionAction(
    private val binding: MainScreenBinding,
    private val fragment: TestDateTutorialFragment
) : () -> Unit {
    override fun invoke() {
        binding.run {
            fragment.highlightAfterDraw(containerHeader, fragment.bannerRadius)
            fragment.positionMessageBelow(containerHeader)
        }
    }
}
