/*
 * Swaps the finish tutorial screen's Continue button for an OK button and vertically centres the
 * message container within the root view.
 */
package tutorial2

import android.view.View
import ui.main.SettingsClickListenerAlt

internal class ContinueToOkAction(val fragment: FinishTutorialFragment) : () -> Unit {
    override fun invoke() {
        fragment.binding.btnContinue.visibility = View.GONE
        fragment.binding.btnOk.visibility = View.VISIBLE
        fragment.binding.btnOk.setOnClickListener(SettingsClickListenerAlt(3, fragment))

        val containerMessage = fragment.binding.containerMessage
        // When already laid out it centres at once: with a root of 1000 px and a message of 200
        // px, y = 500 − 100 = 400.
        if (containerMessage.isLaidOut && !containerMessage.isLayoutRequested) {
            val offset: Float = containerMessage.height / 2f
            containerMessage.y = fragment.binding.root.height / 2f - offset
        } else {
            // Wait until the view has been laid out.
            containerMessage.addOnLayoutChangeListener(CenterVerticallyListener(fragment))
        }
    }
}
