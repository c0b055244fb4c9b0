/*
 * Holds one row's binding and the adapter callbacks; the click listener is set once, when the
 * holder is built, and passes the callbacks along with 3.
 */
package holders

import androidx.recyclerview.widget.RecyclerView
import app.listeners.ActionClickListener
import app.sysatro.ui.CentreAdapterCallbacks
import app.viewbinding.LinearRootBinding

/**
 * The "add test centre" row: a tap anywhere on it asks for a centre to add.
 */
class AddCentreHolder(
    val binding: LinearRootBinding,
    val callbacks: CentreAdapterCallbacks
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.root.setOnClickListener(ActionClickListener(callbacks, 3))
    }
}
