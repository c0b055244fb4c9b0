/*
 * Wraps a lambda as a View.OnTouchListener; the Boolean it returns tells Android whether the touch
 * was consumed.
 */
package ui.main

import android.view.MotionEvent
import android.view.View

class TouchListenerAdapter(
    private val callback: (View, MotionEvent) -> Boolean
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent) = callback(view, motionEvent)
}
