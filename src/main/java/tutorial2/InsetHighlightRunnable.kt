package tutorial2

import android.graphics.RectF
import android.view.View

class InsetHighlightRunnable(
    view: View,
    private val fragment: TutorialScreenFragment,
    private val targetView: View,
    private val clearPrevious: Boolean,
    private val radius: Float,
    private val pulse: Boolean,
    private val horizontalInset: Int,
    private val verticalInset: Int
) : Runnable {
    override fun run() {
        val (startX, startY) = fragment.relativeOffset(fragment.requireView(), targetView)
        val endX = startX + targetView.width
        val endY = startY + targetView.height
        // Each inset trims both opposite sides: a 100x40 view with horizontalInset 8 and verticalInset 4
        // gives an 84x32 rect.
        val boundingRect = RectF(
            startX + horizontalInset, startY + verticalInset, endX - horizontalInset, endY - verticalInset
        )

        // As in ViewHighlightRunnable, the mimic is cleared only when clearPrevious is set.
        if (clearPrevious) {
            fragment.binding.mimic.clear()
        }
        fragment.binding.mimic.highlight(fragment.childView, radius, boundingRect, pulse)
    }
}
