/*
 * Paints a fixed set of round dots over whatever lies behind the view, placing each one at a
 * fraction of the current width and height so the pattern stretches with the view size.
 */
package uk.syroza.cancellations.ui.main.paywall

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class DotsOverlay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : View(context, attrs, 0) {

    private val dotRadius = 10
    private val dotPaint = Paint().apply {
        color = 0xFF00BFA6.toInt()
        isAntiAlias = true
    }

    // Define the coordinates of the dots
    private val dots = listOf(
        Dot(0.25f, 0.81f),
        Dot(0.38f, 0.21f),
        Dot(0.55f, 0.32f),
        Dot(0.75f, 0.92f),
        Dot(0.95f, 0.1f),
        Dot(0.1f, 0.1f),
        Dot(0.3f, 0.93f),
        Dot(0.46f, 0.46f),
        Dot(0.58f, 0.2f),
        Dot(0.8f, 0.48f),
    )

    override fun onDraw(canvas: Canvas) {
        // Draw each dot on the canvas
        dots.forEach { dot ->
            val x = dot.x * width
            val y = dot.y * height
            // The radius is dotRadius pixels times the dot's scale; every listed dot uses the
            // default scale of 1, so each is drawn with radius 10.
            canvas.drawCircle(x, y, dotRadius * dot.scale, dotPaint)
        }
    }

    data class Dot(
        val x: Float,
        val y: Float,
        val scale: Float = 1f,
    )
}
