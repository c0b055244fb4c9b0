package tutorial2

import app.viewbinding.AlroTecBinding

/**
 * This serves as a highlight action: it pads the time ranges by -20 at the top and puts the
 * message below.
 */
internal class TimeRangesPositioner(
    private val fragment: AlroTecTutorialFragment,
    private val timeRangesBinding: AlroTecBinding
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            animateTimeRangesAfterDraw(
                timeRangesBinding.containerTimeRanges,
                lazyOffset,
                -20
            )
            positionMessageBelow(timeRangesBinding.containerTimeRanges)
        }
    }
}
