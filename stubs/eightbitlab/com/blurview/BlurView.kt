// Stand-in for BlurView (com.github.Dimezis:BlurView, package eightbitlab.com.blurview), which no registry serves:
// a plain FrameLayout that blurs nothing; it draws the overlay colour it is given under its children.
package eightbitlab.com.blurview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout

interface BlurAlgorithm

class RenderEffectBlur : BlurAlgorithm

class RenderScriptBlur(context: Context) : BlurAlgorithm

class BlurView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var overlayColor = Color.TRANSPARENT

    /** Nothing behind the view is captured or blurred. */
    fun setupWith(rootView: ViewGroup, algorithm: BlurAlgorithm): BlurView = this

    /**
     * The radius is dropped here, unlike the library, where it sets how strongly the captured
     * background is blurred.
     */
    fun setBlurRadius(radius: Float): BlurView = this

    fun setOverlayColor(color: Int): BlurView = apply {
        overlayColor = color
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        canvas.drawColor(overlayColor)
        super.dispatchDraw(canvas)
    }
}
