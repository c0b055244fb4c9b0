package alrotec.list

import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.SingleTextBinding

class SysaTroViewHolder(val binding: SingleTextBinding,
                           val callback:(String)->Unit) : RecyclerView.d0_2(binding.root) {
    companion object {
        /**
         * The only row type; h builds this holder for every viewType.
         */
        const val TYPE_ITEM = 0
    }
}
