/*
 * Per-frame update that collapses a container: its height takes the animator's Int value, alpha
 * fades from 1 to 0 and the chevron turns from 180 to 0 degrees, so fraction 0.25 gives alpha 0.75
 * and 135 degrees.
 */
package welvalix

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

class CollapseAnimatorListener(private val container: ConstraintLayout, private val chevron: AppCompatImageView) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animator: ValueAnimator) = with(container) {
    val lp = (layoutParams as ConstraintLayout.LayoutParams)
    lp.height = animator.animatedValue as Int
    alpha = 1 - animator.animatedFraction
    chevron.rotation = 180f * (1 - animator.animatedFraction)
    // Reassigning layoutParams is what makes the changed height apply, because it requests a new
    // layout.
    layoutParams = lp
  }
}
