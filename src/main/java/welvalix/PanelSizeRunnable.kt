/*
 * Sizes the panel to the measured height of its scroll content plus its title, then plays a
 * slide-in from the bottom; for example, 300 and 48 pixels give a 348-pixel panel.
 */
package welvalix

import android.view.View
import android.view.animation.AnimationUtils
import app.support2.ViewMeasurer
import uk.syroza.cancellations.ui.common.widget.CrawlerInfoBottomPanel

class PanelSizeRunnable(view: View, private val panel: CrawlerInfoBottomPanel) : Runnable {
  override fun run() = with(panel) {
    val contentHeight = ViewMeasurer.measureHeight(binding.scrollChild)
    val barHeight = ViewMeasurer.measureHeight(binding.textTitle)
    val params = layoutParams

    params.height = contentHeight + barHeight
    layoutParams = params
    startAnimation(AnimationUtils.makeInChildBottomAnimation(context))
  }
}
