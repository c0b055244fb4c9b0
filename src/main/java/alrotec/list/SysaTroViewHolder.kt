package alrotec.list

import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.SingleTextBinding

class SysaTroViewHolder(val binding: SingleTextBinding,
                           val callback:(String)->Unit) : RecyclerView.ViewHolder(binding.root) {
    companion object {
        /**
         * The only row type; onCreateViewHolder builds this holder for every viewType.
         */
        const val TYPE_ITEM = 0
    }
}
