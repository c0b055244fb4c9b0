/*
 * Shows a list of SysaTro items as two kinds of rows: a centre row for each item with a centre,
 * and an add-centre row for each item whose centre is null. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout and wraps it in a holder that carries the
 * callbacks, and onBindViewHolder fills in only the centre rows. Lists are submitted through
 * ListAdapter, which uses diffCallback to work out which rows changed.
 */
package app.sysatro.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.viewbinding.LinearRootBinding
import app.viewbinding.TextRowBinding
import holders.AddCentreHolder
import holders.CentreClickListener
import holders.SelectedCentreHolder
import uk.syroza.cancellations.R
import app.support.ViewFinder

class SysaTroAdapter(
    private val callbacks: CentreAdapterCallbacks

) : ListAdapter<SysaTro, RecyclerView.ViewHolder>(diffCallback)
{
    // An item without a centre is the "add test centre" row
    override fun getItemViewType(position: Int) = when (getItem(position).centre)
    {
        // Type 1 is the add row; every non-null centre gives type 0.
        null -> 1
        else -> 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when
    {
        // Any type other than 1 inflates a centre row; a missing text view fails here rather than
        // at bind time.
        viewType != 1 ->
        {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_selected_test_centre, parent, false)

            val textCentre = ViewFinder.findChildViewById<AppCompatTextView>(root, R.id.text_test_centre)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.text_test_centre)}")

            SelectedCentreHolder(TextRowBinding(root as LinearLayoutCompat, textCentre), callbacks)
        }

        else ->
        {
            val root = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_add_test_centre, parent, false)

            val btnAdd = ViewFinder.findChildViewById<FrameLayout>(root, R.id.btn_add_test_centre)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.btn_add_test_centre)}")

            val textAdd = ViewFinder.findChildViewById<AppCompatTextView>(root, R.id.text_add_test_centre)
                ?: throw NullPointerException("Missing required view with ID: ${root.resources.getResourceName(R.id.text_add_test_centre)}")

            val binding = LinearRootBinding(root as LinearLayoutCompat)

            AddCentreHolder(binding, callbacks)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
    {
        // Add rows have nothing to bind; their holder receives its callbacks at creation.
        if (holder is SelectedCentreHolder)
        {
            val item = getItem(position)
            holder.binding.textView.text = item.centre

            // The listener is replaced on every bind, so a recycled holder reports the item now at
            // its position rather than an earlier one.
            holder.binding.root.setOnClickListener(CentreClickListener(holder, item))
        }
    }

    companion object
    {
        val diffCallback = object : DiffUtil.ItemCallback<SysaTro>()
        {
            // Rows match by centre name, so two null-centre add rows count as the same item.
            override fun areItemsTheSame(
                oldItem: SysaTro,
                newItem: SysaTro
            ) = oldItem.centre == newItem.centre

            override fun areContentsTheSame(
                oldItem: SysaTro,
                newItem: SysaTro
            ) = oldItem == newItem
        }
    }
}
