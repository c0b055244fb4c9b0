/*
 * Highlights the AlroTec container with the banner radius and an inset of -20, then places the
 * tutorial message above it.
 */
package tutorial2

import app.viewbinding.AlroTecBinding

class AlroTecLayoutAction(
    private val fragment: AlroTecTutorialFragment,
    private val binding: AlroTecBinding
) : () -> Unit {
    override fun invoke() {
        fragment.highlightInsetAfterDraw(
            binding.containerAlroTec, fragment.bannerRadius, -20
        )
        fragment.positionMessageAbove(binding.containerAlroTec)
    }
}
