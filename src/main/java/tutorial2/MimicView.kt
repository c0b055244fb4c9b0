/*
 * Draws each highlight's source view clipped to its rounded rect, then strokes the rect in white.
 * One animator drives the frame alpha of all pulsing highlights, so clear, restart and detaching
 * stop it.
 */
package tutorial2

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * The tutorial's spotlight, drawn over the shaded mock screen: it repeats the highlighted parts of
 * that screen unshaded, each in a white frame; a pulsing frame keeps pulsing until the next step.
 */
class MimicView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private class Highlight(val source: View, val radius: Float, val rect: RectF, val pulse: Boolean)

    private val highlights = mutableListOf<Highlight>()
    private val path = Path()
    private val framePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2 * resources.displayMetrics.density
    }
    private val pulseAnimator = ValueAnimator.ofInt(255, 60).apply {
        duration = 700
        repeatMode = ValueAnimator.REVERSE
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener { invalidate() }
    }

    /** Shows [rect] (in this view's coordinates) of [source] through the shade, with corners of [radius]. */
    fun highlight(source: View, radius: Float, rect: RectF, pulse: Boolean) {
        // Copies rect, so later changes to the caller's RectF do not move the highlight.
        highlights += Highlight(source, radius, RectF(rect), pulse)
        if (pulse && !pulseAnimator.isStarted) pulseAnimator.start()
        invalidate()
    }

    fun clear() {
        highlights.clear()
        pulseAnimator.cancel()
        invalidate()
    }

    /** A new step: the highlights go, and the view fades in again. */
    fun restart() {
        clear()
        alpha = 0f
        animate().alpha(1f).setDuration(300).start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both positions are in window coordinates, so their difference maps the source onto this
        // view wherever each sits in the hierarchy.
        val here = IntArray(2).also { getLocationInWindow(it) }
        val there = IntArray(2)
        for (highlight in highlights) {
            path.reset()
            path.addRoundRect(highlight.rect, highlight.radius, highlight.radius, Path.Direction.CW)
            highlight.source.getLocationInWindow(there)
            canvas.save()
            // Clipping before the translate keeps the clip in this view's coordinates.
            canvas.clipPath(path)
            // E.g. source at (100, 400) and this view at (0, 80): shifting by (100, 320) draws the
            // source where it shows on screen.
            canvas.translate((there[0] - here[0]).toFloat(), (there[1] - here[1]).toFloat())
            highlight.source.draw(canvas)
            canvas.restore()
            // A pulsing frame swings between 255 and 60 over 700 ms each way; before the animator
            // has an Int value it is opaque.
            framePaint.alpha = if (highlight.pulse) (pulseAnimator.animatedValue as? Int) ?: 255 else 255
            canvas.drawPath(path, framePaint)
        }
    }

    override fun onDetachedFromWindow() {
        pulseAnimator.cancel()
        super.onDetachedFromWindow()
    }
}
