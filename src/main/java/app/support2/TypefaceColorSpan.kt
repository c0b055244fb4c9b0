package app.support2

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

internal class TypefaceColorSpan(
    private val typeface: Typeface? = null,
    private val color: Int? = null,
    private val style: Int = Typeface.NORMAL
) : MetricAffectingSpan() {

    private fun applyStyle(paint: TextPaint) {
        // Keeps the paint's current bold or italic style and adds the span's own style, so only
        // the family changes; with no typeface on the paint, NORMAL is used.
        val oldStyle = (paint.typeface?.style ?: Typeface.NORMAL) or style
        val newTypeface = Typeface.create(typeface ?: paint.typeface, oldStyle)
        paint.apply {
            this@TypefaceColorSpan.color?.let { this.color = it }
            this.typeface = newTypeface
        }
    }

    override fun updateDrawState(paint: TextPaint) {
        applyStyle(paint)
    }

    /**
     * Also applied while measuring, since a new typeface changes glyph widths.
     */
    override fun updateMeasureState(textPaint: TextPaint) {
        applyStyle(textPaint)
    }
}
