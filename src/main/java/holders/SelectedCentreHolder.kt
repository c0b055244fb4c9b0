package holders

import androidx.recyclerview.widget.RecyclerView
import app.sysatro.ui.CentreAdapterCallbacks
import app.viewbinding.TextRowBinding

/**
 * A chosen centre's row; SysaTroAdapter binds its name and click on every bind.
 */
class SelectedCentreHolder(
    val binding: TextRowBinding,
    val callbacks: CentreAdapterCallbacks
) : RecyclerView.ViewHolder(binding.root)
