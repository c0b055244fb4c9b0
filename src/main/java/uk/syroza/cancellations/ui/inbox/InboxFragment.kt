/*
 * Shows inbox messages in a list fed by the view model's flow. After hooking the toolbar to back
 * navigation, the fragment attaches the adapter and a decoration that pads only the first row. It
 * then collects the flow while the view is started, and each emitted resource sets the progress
 * indicator, the adapter's list and the empty-state container.
 */
package uk.syroza.cancellations.ui.inbox

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import by.kirich1409.viewbindingdelegate.viewBinding
import app.support2.setBackNavigation
import kotlinx.coroutines.launch
import app.network.Resource
import base.BaseFragment
import inbox.InboxAdapter
import uk.syroza.cancellations.R
import uk.syroza.cancellations.databinding.FragmentInboxBinding

class InboxFragment : BaseFragment(R.layout.fragment_inbox) {
    private val binding by viewBinding(FragmentInboxBinding::bind)
    private val viewModel: InboxFragmentViewModel by viewModels()
    private val adapter by lazy { InboxAdapter() }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setBackNavigation(binding.toolbar)

        binding.recycler.adapter = adapter
        // Adds spacing above the first message only
        binding.recycler.addItemDecoration(object : RecyclerView.ItemDecoration() {
            private val topSpacing = resources.getDimensionPixelSize(R.dimen.dp30)

            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val itemPosition = parent.getChildAdapterPosition(view)

                // Only adapter position 0 gets the top padding; any other row, including a view
                // being removed with no adapter position (-1), gets no offset.
                when (itemPosition) {
                    0 -> outRect.set(0, topSpacing, 0, 0)
                }
            }
        })

        val messagesFlow = viewModel.messagesFlow

        lifecycleScope.launch {
            // Collection stops when the view falls below STARTED and starts again on return; since
            // the flow is cold, each restart repeats the whole load.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                messagesFlow.collect {
                    binding.progress.isVisible = it.status == Resource.Status.LOADING

                    adapter.submitList(it.data)
                    // The empty state appears only once loading ends, so an ERROR with null data
                    // shows it.
                    binding.containerEmpty.isVisible = it.data.isNullOrEmpty() && it.status != Resource.Status.LOADING
                }
            }
        }
    }
}
