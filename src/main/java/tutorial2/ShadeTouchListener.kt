/*
 * Returning true consumes every touch on the shade, so views beneath never receive it.
 */
package tutorial2

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Keeps touches on the tutorial's shade from reaching the mock screen under it.
 */
class ShadeTouchListener : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean = true
}
