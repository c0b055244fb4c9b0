/*
 * Centres a view vertically within the tutorial root after the view is laid out.
 */
package tutorial2

import android.view.View
import android.view.View.OnLayoutChangeListener

class CenterVerticallyListener(
    private val fragment: TutorialScreenFragment
) : OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removing itself first means the centring runs once, on the first layout change only.
        view.removeOnLayoutChangeListener(this)
        // A root 1000 tall and a view 200 tall give y = 500 - 100 = 400.
        view.y = fragment.binding.root.height / 2f - view.height / 2f
    }
}
