/*
 * Converts the view's bounds into the scroll view's content coordinates and smooth-scrolls
 * vertically to their top; kind is kept but run never reads it.
 */
package analytics

import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView

/**
 * Posted once a section of the crawler panel has opened (kind 4, its only use): scrolls the panel
 * so that the section's heading sits at the top.
 */
class DeferredViewAction(val kind: Int, private val scrollView: NestedScrollView, private val view: View) : Runnable {
    override fun run() {
        val bounds = Rect()
        scrollView.offsetDescendantRectToMyCoords(view, bounds)
        scrollView.smoothScrollTo(0, bounds.top)
    }
}
