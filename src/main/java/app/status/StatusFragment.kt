/*
 * Keeps a status widget in step with the shared service state and puts its start/stop action
 * behind a subscription check. A click queues a Runnable in actionEvents. While the view is at
 * least STARTED, that queue is combined with the subscription flag. A pending action then either
 * runs on the main thread or is replaced by navigation to the paywall. Both collectors are scoped
 * to the view lifecycle and stop when it drops below STARTED.
 */
package app.status

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.support2.InMemoryValue
import app.support2.navigateSafeFromActivity
import base.BaseFragment
import booking.ServiceState
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import preferences.AppPreferences
import servicestatus.ServiceStatusWidget
import uk.syroza.cancellations.MainActivityViewModel
import uk.syroza.cancellations.R

abstract class StatusFragment(
    layoutId: Int
) : BaseFragment(layoutId) {

    abstract val statusView: ViewGroup?

    private val viewModel: MainActivityViewModel by activityViewModels()

    @Inject
    lateinit var serviceStatus: InMemoryValue<ServiceState>

    @Inject
    lateinit var preferencesManager: AppPreferences

    /**
     * Holds at most one pending action, with null meaning none. Replay keeps the action for a
     * collector that restarts. DROP_OLDEST makes tryEmit always succeed, so a newer tap replaces
     * one not yet consumed.
     */
    val actionEvents = MutableSharedFlow<Runnable?>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Subclasses whose statusView is not a ServiceStatusWidget must override this to show
     * anything.
     */
    open fun updateStatus(status: ServiceState) {
        (statusView as? ServiceStatusWidget)?.setStatus(status)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                serviceStatus.flow.collect { status ->
                    updateStatus(status)
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                preferencesManager.subscriptionPurchased.asFlow()
                    .combine(actionEvents) { isSubscribed, action ->
                        if (action == null) return@combine null
                        // Consume the pending action so the replay cache does not run it again
                        actionEvents.emit(null)

                        // A null flag counts as not subscribed.
                        if (isSubscribed == true) {
                            withContext(Dispatchers.Main) { action.run() }
                        } else {
                            navigateSafeFromActivity(R.id.action_global_to_paywall)
                        }
                        action
                    }
                    .collect()
            }
        }

        (statusView as? ServiceStatusWidget)?.setOnStartStopButtonClickedListener {
            actionEvents.tryEmit(Runnable {
                viewModel.toggleService()
            })
        }
    }
}
