/*
 * Toggles the panel's what section on click, chosen by the container's current height: it expands
 * through the panel instance with its text view, or collapses through the static collapse.
 */
package welvalix

import android.view.View
import app.viewbinding.CrawlerInfoBinding
import uk.syroza.cancellations.ui.common.widget.CrawlerInfoBottomPanel

class WhatToggleListener(private val binding: CrawlerInfoBinding, private val panel: CrawlerInfoBottomPanel) : View.OnClickListener {
  override fun onClick(view: View) = with (binding) {
    val height = containerWhat.height
    val chevron = chevronWhat
    val container = containerWhat

    // a container height of 1 marks the collapsed state
    if (height == 1) { panel.expand(container, textWhat, chevron) }
    else { CrawlerInfoBottomPanel.collapse(container, chevron) }
}  }
