/*
 * Re-measures the view in place, so its stored measured size changes as a side effect.
 */
package app.support2

import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec

/**
 * Measures the height a view wants at its parent's width, however tall it is laid out now.
 */
object ViewMeasurer {
    fun measureHeight(view: View): Int {
        // The parent must be a View, and a null parent makes this cast throw. A parent that has
        // not been laid out yet gives a width of 0.
        val width = (view.parent as View).width
        view.measure(makeMeasureSpec(width, EXACTLY), makeMeasureSpec(0, UNSPECIFIED))
        return view.measuredHeight
    }
}
