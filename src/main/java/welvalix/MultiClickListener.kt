package welvalix

import android.view.View
import app.viewbinding.CrawlerInfoBinding
import alrotec.list.SysaTroViewHolder
import uk.syroza.cancellations.ui.common.widget.CrawlerInfoBottomPanel

/**
 * kind 0 expects a CrawlerInfoBinding and CrawlerInfoBottomPanel; any other kind expects a
 * SysaTroViewHolder and a String name.
 */
class MultiClickListener(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {
  override fun onClick(view: View?) {
    when (kind) {
      0 -> { val binding = target as CrawlerInfoBinding; val info = payload as CrawlerInfoBottomPanel
        val container = binding.containerWhy
        val chevron = binding.chevronWhy
        // a container height of 1 marks the collapsed state
        if (container.height == 1) { info.expand(container, binding.textWhy, chevron) }
        else CrawlerInfoBottomPanel.collapse(container, chevron) }
      else -> { val holder = target as SysaTroViewHolder; val name = payload as String; holder.callback.invoke(name) }
    }
  }
}
