/*
 * Shows the user's offers as one list. A single OffersAdapter is built per view, and its click and
 * dismiss handlers receive this fragment. Every time the view reaches STARTED, the offers are
 * fetched again and three view-model flows are collected. The first flow hides or shows the
 * account overlay, the second rebuilds the whole list, and the third turns each selection into a
 * navigation. All collection is tied to viewLifecycleOwner, so it stops when the view stops and
 * never touches a destroyed binding. fetch hands the work to the view model's launch, which is
 * also what the refresh button triggers.
 */
package uk.syroza.cancellations.ui.main.tabs.notifications

import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import app.di.CredentialsDirections
import app.viewbinding.FragmentNotificationsBinding
import base.BaseFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.launch
import notifications.FetchNotificationsAction
import notifications.adapter.OffersAdapter
import notifications.model.OfferItem
import uk.syroza.cancellations.R

/**
 * The offers tab: active offers to accept or decline, then the expired ones under their banner.
 */
class NotificationsFragment : BaseFragment(R.layout.fragment_notifications) {

    val viewModel: NotificationsFragmentViewModel by viewModels()

    /**
     * The delegate binds to this fragment's view, so it is read only from onViewCreated onward and
     * from coroutines that end with the view.
     */
    private val binding by viewBinding(FragmentNotificationsBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Passing the view's lifecycleScope rather than the fragment's means work the adapter
        // launches is cancelled when the view is destroyed.
        val adapter = OffersAdapter(viewLifecycleOwner.lifecycleScope, OfferClickHandler(this), OfferDismissHandler(this))
        binding.recycler.layoutManager = LinearLayoutManager(requireContext())
        binding.recycler.adapter = adapter
        binding.btnRefresh.setOnClickListener { fetch() }
        // The overlay swallows touches; its button leads to the settings tab.
        binding.overlayGoToAccount.root.setOnTouchListener { _, _ -> true }
        // The safe call means the click does nothing if the activity has no bottom navigation
        // view.
        binding.overlayGoToAccount.goToAccountButton.setOnClickListener {
            requireActivity().findViewById<BottomNavigationView>(R.id.bottom_navigation_view)?.selectedItemId = R.id.settingsFragment
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // This block is cancelled when the view stops and runs again from the top on each
            // start, so returning to the screen refetches and restarts every collector.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                fetch()
                // The two collectors are launched as children so they run side by side. The
                // offer-event collect below runs directly in the block and suspends until
                // cancellation, so it has to be the last statement.
                launch {
                    // Offers are shown only while notifications are enabled for the user.
                    viewModel.notificationsEnabled.collect { binding.overlayGoToAccount.root.isGone = it }
                }
                launch {
                    // Example: two active offers and one expired one give four items in this
                    // order: active, active, banner, expired. With no expired offers the banner is
                    // left out and only the active items remain.
                    viewModel.notificationLists.collect { (active, expired) ->
                        // The banner (an item with neither offer) heads the expired offers.
                        val banner = if (expired.isEmpty()) emptyList() else listOf(OfferItem(BANNER_ID))
                        // Each emission replaces the whole list. Items are keyed by
                        // notificationId, and the banner uses BANNER_ID.
                        adapter.submitList(
                            active.map { OfferItem(it.notificationId, activeOffer = it) } + banner +
                                expired.map { OfferItem(it.notificationId, expiredOffer = it) }
                        )
                        // The indicator stands in for the list until the first offer arrives.
                        binding.progressIndicator.isVisible = active.isEmpty() && expired.isEmpty()
                    }
                }
                // An offer accepted without a hold is booked in the in-app booking web view.
                viewModel.offerEventsFlow.collect { selection ->
                    val directions = CredentialsDirections(selection.credentials, selection.sysaTro, selection.date)
                    // Navigation throws IllegalArgumentException when the action cannot be reached
                    // from the current destination, for example when a second selection arrives
                    // after the first has already navigated away. That selection is then dropped.
                    try {
                        // The controller is looked up through the activity's nav_host_fragment
                        // rather than from this fragment.
                        Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                            .navigate(directions.actionId, directions.arguments, null)
                    } catch (e: IllegalArgumentException) {
                        // Navigation failures are ignored
                    }
                }
            }
        }
    }

    /** Fetches the offers; a failed fetch leaves the list as it was. */
    private fun fetch() {
        // A new FetchNotificationsAction is built for each call and invoked at once. runCatching
        // keeps any exception it throws inside the launched block.
        viewModel.launch { runCatching { FetchNotificationsAction(viewModel)() } }
    }

    companion object {
        /**
         * This id must differ from every notificationId, or the banner would share a key with an
         * offer.
         */
        private const val BANNER_ID = "expired_offers_banner"
    }
}
