/*
 * Shows a list of strings in a RecyclerView, one row per string, each row inflated from
 * list_item_test_centre_name and wrapped in a SingleTextBinding. onCreateViewHolder checks that
 * the layout holds both the pin image and the text view before building a SysaTroViewHolder that
 * carries the click callback. onBindViewHolder then sets the row text and attaches a fresh
 * MultiClickListener to the row root.
 */
package alrotec.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.support.ViewFinder
import app.viewbinding.SingleTextBinding
import welvalix.MultiClickListener
import uk.syroza.cancellations.R

class SysaTroAdapter(onClickCallback: SysaTroSelectedListener) :
        ListAdapter<String, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    /**
     * Handed to every holder built in onCreateViewHolder.
     */
    val onClickCallback: (String) -> Unit = onClickCallback

    companion object {
        @JvmField
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<String>() {
            override fun areContentsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }
            override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // onCreateViewHolder creates only SysaTroViewHolder, so this cast holds; any other holder
        // type throws ClassCastException.
        holder as SysaTroViewHolder
        // Reads from the list last passed to submitList.
        val item = getItem(position)
        holder.binding.apply {

            textView.text = item

            // A new listener is built on each bind and replaces the one on the recycled root, so
            // it always carries this position's item.
            MultiClickListener(1, holder, item).apply {
                holder.binding.root.setOnClickListener(this)
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_test_centre_name, parent, false)

        // Id of the view reported as missing if the layout does not match the binding
        var missingId = R.id.img_location_pin
        // missingId moves forward as each lookup succeeds, so the exception names the first absent
        // view: pin found but text missing reports text_test_centre.
        if ((ViewFinder.findChildViewById(itemView, R.id.img_location_pin) as AppCompatImageView?) != null) {
            missingId = R.id.text_test_centre
            val textView = ViewFinder.findChildViewById(itemView, R.id.text_test_centre) as AppCompatTextView?
            if (textView != null) {
                // The layout root must be a ConstraintLayout or this cast throws
                // ClassCastException.
                val binding = SingleTextBinding(itemView as ConstraintLayout, textView)
                return SysaTroViewHolder(binding, onClickCallback)
            }
        }
        throw NullPointerException("Missing required view with ID: " + itemView.resources.getResourceName(missingId))
    }

}
