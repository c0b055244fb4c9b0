/*
 * Click listener whose kind picks the handling: 0 fires the panel's optional feedback callback and
 * does nothing when it is unset, while any other kind advances the tutorial fragment's highlight.
 */
package welvalix

import android.view.View
import tutorial2.TutorialScreenFragment
import uk.syroza.cancellations.ui.common.widget.CrawlerInfoBottomPanel

class CallbackClickListener(val target: Any, val kind: Int) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (kind) {
      0 -> { val panel = target as CrawlerInfoBottomPanel; panel.onFeedbackClick?.invoke() }
      else -> { val fragment = target as TutorialScreenFragment
            fragment.showNextHighlight() }
    }
  }
}
