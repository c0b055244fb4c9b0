/*
 * Shows a circular progress indicator that fills over and over while the view is visible. The
 * constructor inflates the layout, binds it by hand and builds an endless animator from 0 to 1000
 * whose update listener receives this view. Visibility changes start or cancel that animator, and
 * detaching from the window cancels it.
 */
package uk.syroza.cancellations.ui.main.tabs.notifications.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import animation.ProgressUpdateListener
import app.support.ViewFinder
import app.viewbinding.ProgressBinding
import com.google.android.material.progressindicator.CircularProgressIndicator
import uk.syroza.cancellations.R

class ProgressIndicator(context: Context, attr: AttributeSet?) : FrameLayout(context, attr) {

    val binding: ProgressBinding
    val animator: ValueAnimator

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_progress_indicator, this, false)
        addView(view)
        // Binds the inflated layout by hand; the id of the first missing child is reported
        var missingId = R.id.img_cal_shape
        var found: ProgressBinding? = null
        // If the image view is absent, missingId keeps its id; once the image is found, missingId
        // moves on to the progress view, so the exception names whichever lookup failed first.
        if ((ViewFinder.findChildViewById(view, R.id.img_cal_shape) as AppCompatImageView?) != null) {
            missingId = R.id.progress
            val indicator = ViewFinder.findChildViewById(view, R.id.progress) as CircularProgressIndicator?
            if (indicator != null) {
                found = ProgressBinding(view as ConstraintLayout, indicator)
            }
        }
        binding = found
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        // The maximum matches the animator's end value, so each animated integer maps straight
        // onto the indicator's range.
        binding.progressIndicator.max = 1000
        // Runs from 0 to 1000 over 6 seconds and restarts from 0 forever, so it runs until it is
        // cancelled.
        animator = ValueAnimator.ofInt(INITIAL_VALUE, 1000).apply {
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 6000L
            addUpdateListener(ProgressUpdateListener(this@ProgressIndicator))
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        animator.run {
            if (isVisible) start() else cancel()
        }
    }

    companion object {
        private const val INITIAL_VALUE = 0
    }
}
