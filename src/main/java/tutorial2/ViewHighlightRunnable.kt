package tutorial2

import android.graphics.RectF
import android.view.View

class ViewHighlightRunnable(
    view: View,
    private val fragment: TutorialScreenFragment,
    private val targetView: View,
    private val animate: Boolean,
    private val radius: Float,
    private val visible: Boolean
) : Runnable {
    override fun run() {
        // The rect has targetView's own size, moved to its position relative to the fragment's
        // root view.
        val (x, y) = fragment.relativeOffset(fragment.requireView(), targetView)
        val startX = x.toFloat()
        val startY = y.toFloat()
        val endX = startX + targetView.width
        val endY = startY + targetView.height
        val boundingRect = RectF(startX, startY, endX, endY)

        // Only animated steps clear the mimic first; otherwise highlight() is applied to its
        // current state.
        if (animate) {
            fragment.binding.mimic.clear()
        }
        fragment.binding.mimic.highlight(fragment.childView, radius, boundingRect, visible)
    }
}
