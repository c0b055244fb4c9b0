package support

import uk.syroza.cancellations.R

/**
 * Attribute sets the app's custom views read with obtainStyledAttributes.
 */
object StyleableAttrs {
    /** lineColor, lineDashHeight, lineGap, lineOffset, lineRadius (indices 0 to 4). */
    @JvmField
    val VerticalDashedLine: IntArray = R.styleable.VerticalDashedLine
}
