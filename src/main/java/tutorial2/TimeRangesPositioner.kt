package tutorial2

import app.viewbinding.AlroTecBinding

/**
 * This serves as a highlight action: it highlights the time ranges, 20 wider at each side, and puts the
 * message below.
 */
internal class TimeRangesPositioner(
    private val fragment: AlroTecTutorialFragment,
    private val timeRangesBinding: AlroTecBinding
) : () -> Unit {
    override fun invoke() {
        with(fragment) {
            highlightInsetAfterDraw(
                timeRangesBinding.containerTimeRanges,
                bannerRadius,
                -20
            )
            positionMessageBelow(timeRangesBinding.containerTimeRanges)
        }
    }
}
