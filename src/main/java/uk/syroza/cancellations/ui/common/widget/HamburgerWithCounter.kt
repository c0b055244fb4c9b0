/*
 * Shows a hamburger frame with a counter badge that is visible only while the count is positive.
 */
package uk.syroza.cancellations.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import app.viewbinding.TextFrameBinding

import uk.syroza.cancellations.R

class HamburgerWithCounter(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    /**
     * The initial 0 skips the setter, so the badge keeps its layout visibility until count is
     * first assigned.
     */
    var count = 0
        set(value) {
            field = value
            binding.textView.run {
                visibility = if(value > 0) VISIBLE else GONE
                text = value.toString()
            }
        }

    private val binding = TextFrameBinding.bind(
        View.inflate(context, R.layout.widget_hamburger_with_counter, this)
    )

}
