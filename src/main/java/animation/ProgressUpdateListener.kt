/*
 * Maps each animation frame onto the indicator's progress ring.
 */
package animation

import android.animation.ValueAnimator
import uk.syroza.cancellations.ui.main.tabs.notifications.widget.ProgressIndicator

/** Moves the indicator's ring to the animator's current value. */
class ProgressUpdateListener(private val indicator: ProgressIndicator) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        // The cast expects an Int animator such as ValueAnimator.ofInt; a float animator throws
        // ClassCastException here.
        indicator.binding.progressIndicator.progress = animator.animatedValue as Int
    }
}
