/*
 * Forwards a row tap to the holder's callbacks with the centre captured at construction, ignoring
 * the tapped view itself.
 */
package holders

import android.view.View
import app.sysatro.ui.SysaTro

/**
 * Reports the centre bound to the holder when its row is tapped.
 */
class CentreClickListener(
    private val holder: SelectedCentreHolder,
    private val item: SysaTro
) : View.OnClickListener {
    override fun onClick(v: View?) {
        holder.callbacks.onCentreSelected(item)
    }
}
