/*
 * Supplies the home-screen banner corner radius as a Float, rounded to whole pixels by
 * getDimensionPixelSize first.
 */
package tutorial2

import uk.syroza.cancellations.R

class BannerRadiusProvider(private val fragment: TutorialScreenFragment) : () -> Float {
    override fun invoke(): Float = fragment.resources
        .getDimensionPixelSize(R.dimen.home_screen_banner_radius).toFloat()
}
