/*
 * Animator listener that acts only when an animation ends, by posting a DeferredViewAction built
 * from 4, the panel's scroll view and the given text view.
 */
package welvalix

import android.animation.Animator
import androidx.appcompat.widget.AppCompatTextView
import analytics.DeferredViewAction
import uk.syroza.cancellations.ui.common.widget.CrawlerInfoBottomPanel

class AnimationEndListener(private val view: AppCompatTextView?, private val panel: CrawlerInfoBottomPanel) : Animator.AnimatorListener {
  override fun onAnimationStart(animator: Animator) {
  }

  override fun onAnimationEnd(animator: Animator) {
    val parent = panel.binding.scrollView
    val child = view

    // Nothing is posted when either view is null; post queues the action to run later on the UI
    // thread instead of during the end callback.
    if (parent != null && child != null) parent.post(DeferredViewAction(4, parent, child))
  }

  override fun onAnimationCancel(animator: Animator) {
  }

  override fun onAnimationRepeat(animator: Animator) {
  }
}
