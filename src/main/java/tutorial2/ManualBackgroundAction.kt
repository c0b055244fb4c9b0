/*
 * Highlights the manual-background view with the banner radius and insets of -15 and -15, then
 * places the tutorial message below that view.
 */
package tutorial2

import app.viewbinding.BookingSettingsBinding

class ManualBackgroundAction(
    private val binding: BookingSettingsBinding,
    private val fragment: BookingSettingsTutorialFragment
) : () -> Unit {
    override fun invoke() {
        fragment.highlightInsetAfterDraw(
            binding.viewBgManual, fragment.bannerRadius, -15, -15
        )
        fragment.positionMessageBelow(binding.viewBgManual)
    }
}
