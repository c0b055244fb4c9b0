/*
 * Highlights the SMS notifications container with the banner radius and no inset, then places the
 * tutorial message above it.
 */
package tutorial2

import app.viewbinding.BookingSettingsBinding

class SmsContainerAction(
    private val binding: BookingSettingsBinding,
    private val fragment: BookingSettingsTutorialFragment
) : () -> Unit {
    override fun invoke() {
        fragment.highlightAfterDraw(binding.containerSmsNotifications, fragment.bannerRadius)
        fragment.positionMessageAbove(binding.containerSmsNotifications)
    }
}
