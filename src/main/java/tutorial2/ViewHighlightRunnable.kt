/*
 * Highlights the exact bounds of targetView on the mimic overlay, using the given radius and pulse
 * flag. The bounds are measured relative to the fragment's root view.
 */
package tutorial2

import android.graphics.RectF
import android.view.View

class ViewHighlightRunnable(
    view: View,
    private val fragment: TutorialScreenFragment,
    private val targetView: View,
    private val clearPrevious: Boolean,
    private val radius: Float,
    private val pulse: Boolean
) : Runnable {
    override fun run() {
        val (startX, startY) = fragment.relativeOffset(fragment.requireView(), targetView)
        val endX = startX + targetView.width
        val endY = startY + targetView.height
        // A view at offset (20, 100) sized 200x50 gives a rect from (20, 100) to (220, 150).
        val boundingRect = RectF(startX, startY, endX, endY)

        // The mimic is cleared only when clearPrevious is set.
        if (clearPrevious) {
            fragment.binding.mimic.clear()
        }
        fragment.binding.mimic.highlight(fragment.childView, radius, boundingRect, pulse)
    }
}
