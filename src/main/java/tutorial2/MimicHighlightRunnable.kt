/*
 * Draws a full-width, non-pulsing highlight on the mimic overlay that runs from the top of the
 * anchor view to the top of the bottom navigation, with both vertical edges pushed out by offset.
 * Both edges are measured relative to the fragment's root view, and the band always starts at x 0.
 */
package tutorial2

import android.graphics.RectF
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import uk.syroza.cancellations.R

class MimicHighlightRunnable(
    view: View,
    private val fragment: TutorialScreenFragment,
    private val anchorView: View,
    private val bottomNavigationView: BottomNavigationView,
    private val offset: Int
) : Runnable {
    override fun run() {
        // The band spans the child view's full width.
        val endX = fragment.childView.width.toFloat()
        val top = fragment.run {
            relativeOffset(requireView(), anchorView).second
        }
        // The bottom edge is the navigation bar's top edge, so the highlight stops where the bar
        // begins.
        val bottom = fragment.run {
            relativeOffset(requireView(), bottomNavigationView).second
        }
        val radius = fragment.resources.getDimensionPixelSize(R.dimen.tutorial_smaller_radius).toFloat()
        // With the anchor at y 300, the navigation at y 900 and offset 10, the rect runs from y
        // 290 to y 910.
        fragment.binding.mimic.highlight(
            fragment.childView, radius, RectF(0f, top - offset, endX, bottom + offset), false
        )
    }
}
