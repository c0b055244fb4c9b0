/*
 * Draws a vertical column of filled dashes across the view's full width. Color, dash length, gap,
 * top offset and optional corner radius are read from XML attributes once, at construction, and
 * onDraw then steps down from the offset until it reaches the view height.
 */
package uk.syroza.cancellations.ui.main.intro.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import uk.syroza.cancellations.R

class VerticalDashedLine(context: Context, attrs: AttributeSet) : View(context, attrs) {

    private val dashPaint = Paint()

    private var dashGap: Float = 0f
    private var dashHeight: Float = 0f
    private var startOffset: Float = 0f
    private var cornerRadius: Float? = null

    init {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.VerticalDashedLine, 0, 0)

        dashPaint.color = attributes.getColor(R.styleable.VerticalDashedLine_lineColor, Color.BLACK)
        dashGap = attributes.getDimensionPixelOffset(R.styleable.VerticalDashedLine_lineGap, 10).toFloat()
        dashHeight = attributes.getDimensionPixelOffset(R.styleable.VerticalDashedLine_lineDashHeight, 10).toFloat()
        startOffset = attributes.getDimensionPixelOffset(R.styleable.VerticalDashedLine_lineOffset, 10).toFloat()
        val actualCornerRadius = attributes.getDimensionPixelSize(R.styleable.VerticalDashedLine_lineRadius, 0)
        // A radius of zero is stored as null, so onDraw draws plain rectangles instead of rounded
        // ones.
        cornerRadius = if (actualCornerRadius == 0) null else actualCornerRadius.toFloat()

        attributes.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var start = startOffset
        // Each dash is dashHeight tall and the next one starts dashGap below it. With offset 10,
        // dash 10 and gap 10 in a 45px view, dashes cover 10–20 and 30–40, then start 50 ends the
        // loop; a dash starting just above the bottom can run past the edge.
        while (start < height) {
            val end = start + dashHeight
            val radius = cornerRadius
            if (radius != null) {
                canvas.drawRoundRect(0f, start, width.toFloat(), end, radius, radius, dashPaint)
            } else {
                canvas.drawRect(0f, start, width.toFloat(), end, dashPaint)
            }
            start = end + dashGap
        }
    }
}
