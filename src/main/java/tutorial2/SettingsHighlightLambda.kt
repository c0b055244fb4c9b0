/*
 * A no-argument function that, when invoked, highlights the settings title and the settings tab
 * found by menu id in the bottom navigation, both with the tutorial_smaller_radius dimension, then
 * places the message below the title.
 */
package tutorial2

import android.view.View
import app.viewbinding.SettingsBinding
import uk.syroza.cancellations.R

/**
 * Highlight lambda for settings tutorial
 */
internal class SettingsHighlightLambda(
    private val binding: SettingsBinding,
    private val fragment: SettingsTutorialFragment
) : Function0<Unit> {
    override fun invoke() {
        val settingsTab = binding.bottomNavigationView.findViewById<View>(R.id.settingsFragment)
        val viewTarget = binding.title
        fragment.highlightAfterDraw(
            viewTarget,
            fragment.resources.getDimensionPixelSize(R.dimen.tutorial_smaller_radius).toFloat()
        )
        fragment.highlightInsetAfterDraw(
            settingsTab,
            fragment.resources.getDimensionPixelSize(R.dimen.tutorial_smaller_radius).toFloat(),
            40, 0, true, false
        )
        fragment.positionMessageBelow(viewTarget)
    }
}
