/*
 * Header row whose views follow a shared flow of header states. Construction inflates a banner
 * layout chosen by RandomLayoutId and wires both click callbacks; bind() then collects the flow in
 * the given scope, and StateCollector shows or hides the booking, banner and review sections on
 * each emission. When registered as a layout listener, it reports its height through
 * headerSizeCallback.
 */
package app.bookings

import android.view.View
import app.support2.RandomLayoutId
import app.viewbinding.TestDateFragmentHeaderBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import app.expandable.holder.BaseViewHolder
import uk.syroza.cancellations.MainActivityViewModel

class HeaderHolder(
    val binding: TestDateFragmentHeaderBinding,
    val flow: SharedFlow<MainActivityViewModel.HeaderState>,
    private val scope: CoroutineScope,
    val onClick: () -> Unit,
    private val headerSizeCallback: (Int) -> Unit,
    val onReviewMotivatorClick: () -> Unit
) : BaseViewHolder(binding.root), View.OnLayoutChangeListener {

    var updateJob: Job? = null

    init {
        val layoutId = RandomLayoutId.layoutId

        binding.banner.apply {
            layoutResource = layoutId
            inflate()
        }

        binding.containerBanner.setOnClickListener { onClick() }
        binding.btnLeaveReview.setOnClickListener { onReviewMotivatorClick() }
    }

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v?.let {
            headerSizeCallback(it.height)
        }
    }

    fun bind() {
        updateJob = scope.launch {
            // A SharedFlow never completes, so this runs until updateJob or scope is cancelled.
            collectFlow()
        }
    }
}
