package tutorial2

import android.graphics.RectF
import android.view.View

class InsetHighlightRunnable(
    view: View,
    private val fragment: TutorialScreenFragment,
    private val targetView: View,
    private val animate: Boolean,
    private val radius: Float,
    private val visible: Boolean,
    private val insetLeft: Int,
    private val insetTop: Int
) : Runnable {
    override fun run() {
        val (x, y) = fragment.relativeOffset(fragment.requireView(), targetView)
        val startX = x.toFloat()
        val startY = y.toFloat()
        val endX = startX + targetView.width
        val endY = startY + targetView.height
        // Each inset trims both opposite sides: a 100x40 view with insetLeft 8 and insetTop 4
        // gives an 84x32 rect.
        val boundingRect = RectF(
            startX + insetLeft, startY + insetTop, endX - insetLeft, endY - insetTop
        )

        // As in ViewHighlightRunnable, the mimic is cleared only when animate is set.
        if (animate) {
            fragment.binding.mimic.clear()
        }
        fragment.binding.mimic.highlight(fragment.childView, radius, boundingRect, visible)
    }
}
