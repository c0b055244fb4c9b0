/*
 * Per-frame update that expands a container, the mirror of the collapse listener: height takes the
 * animator's Int value while alpha and chevron rotation rise with the fraction, so 0.5 gives alpha
 * 0.5 and 90 degrees.
 */
package welvalix

import android.animation.ValueAnimator
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

class ExpandAnimatorListener(private val container: ConstraintLayout, private val chevron: AppCompatImageView) : ValueAnimator.AnimatorUpdateListener {

  override fun onAnimationUpdate(animator: ValueAnimator) = with(container) {
    val lp = (layoutParams as ConstraintLayout.LayoutParams)
    lp.height = animator.animatedValue as Int
    chevron.rotation = 180f*animator.animatedFraction
    alpha = animator.animatedFraction
    // The height change only takes effect once layoutParams is set again.
    layoutParams = lp
  }
}
