/*
 * Forwards each touch to the lambda; a true result marks the event as consumed, and false lets it
 * pass on.
 */
package ui.main

import android.view.MotionEvent
import android.view.View

class TouchListenerDelegate(
    private val callback: (View, MotionEvent) -> Boolean
) : View.OnTouchListener {

    override fun onTouch(view: View, motionEvent: MotionEvent) = callback(view, motionEvent)
}
