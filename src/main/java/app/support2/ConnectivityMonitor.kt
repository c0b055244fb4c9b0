package app.support2

import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VPN
import android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkRequest
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * The ConnectivityMonitor class extends ConnectivityManager.NetworkCallback and manages
 * the network connectivity state for the application. It provides a SharedFlow that emits
 * network state updates based on changes in connectivity.
 *
 * The states emitted are reconnecting, reconnecting with a cleared session, and no available
 * network. A cleared session is requested when a lost network was a VPN network and other
 * networks are still tracked.
 *
 * Methods:
 * - `onAvailable`: Called when a network becomes available. Emits a `RECONNECT` state if no active
 *   networks were previously tracked.
 * - `onCapabilitiesChanged`: Updates the tracked network transport type when the
 *   capabilities of a network change.
 * - `onLost`: Handles the loss of a network. It emits `NO_AVAILABLE_NETWORK` if no tracked networks
 *   remain, otherwise a `RECONNECT_CLEAR_SESSION` state if the lost network was a VPN network.
 * - `state`: A SharedFlow that emits the current network state.
 * - `activeNetworks`: A hashmap that tracks active networks and their transport types.
 *
 * @param activity The FragmentActivity instance managing the lifecycle of the monitor.
 * @param connectivityManager The ConnectivityManager instance used to monitor network changes.
 */
class ConnectivityMonitor(
    activity: FragmentActivity,
    private val connectivityManager: ConnectivityManager
) : NetworkCallback() {

    enum class NetworkState {
        RECONNECT, RECONNECT_CLEAR_SESSION, NO_AVAILABLE_NETWORK
    }

    /**
     * replay 1 gives new collectors the latest state. DROP_OLDEST means tryEmit never fails, so a
     * newer state always replaces an older one.
     */
    private val stateFlow = MutableSharedFlow<NetworkState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Maps each network to its transport constant. Only networks reporting VPN, cellular or Wi-Fi
     * are added, so an ethernet-only network is never tracked.
     */
    private val activeNetworks = hashMapOf<Network, Int>()

    init {
        // No usable network unless the active one has validated internet over a known transport
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // Emits only when the network is unusable; otherwise nothing is replayed until a network
        // callback fires.
        if (capabilities == null
            || !capabilities.hasCapability(NET_CAPABILITY_INTERNET)
            || !capabilities.hasCapability(NET_CAPABILITY_VALIDATED)
            || (!capabilities.hasTransport(TRANSPORT_WIFI)
                    && !capabilities.hasTransport(TRANSPORT_VPN)
                    && !capabilities.hasTransport(TRANSPORT_CELLULAR)
                    && !capabilities.hasTransport(TRANSPORT_ETHERNET))
        ) {
            stateFlow.tryEmit(NetworkState.NO_AVAILABLE_NETWORK)
        }

        // Registered on each start and unregistered on each stop, so the callback is never
        // registered twice.
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onStart(owner: LifecycleOwner) {
                // The default request requires NOT_VPN; removing it lets VPN networks be reported
                // too.
                connectivityManager.registerNetworkCallback(
                    NetworkRequest.Builder()
                        .removeCapability(NET_CAPABILITY_NOT_VPN)
                        .build(),
                    this@ConnectivityMonitor
                )
            }

            override fun onStop(
                owner: LifecycleOwner
            ) = connectivityManager.unregisterNetworkCallback(this@ConnectivityMonitor)
        })
    }

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // A new network is added only once its capabilities arrive, so an empty map means nothing
        // else is tracked; RECONNECT marks the first network after none.
        if (activeNetworks.isEmpty()) {
            stateFlow.tryEmit(NetworkState.RECONNECT)
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        capabilities: NetworkCapabilities
    ) {
        super.onCapabilitiesChanged(network, capabilities)
        // Order sets priority: a network with several transports is recorded as VPN first, then
        // cellular, then Wi-Fi.
        val transportType = when {
            capabilities.hasTransport(TRANSPORT_VPN) -> TRANSPORT_VPN
            capabilities.hasTransport(TRANSPORT_CELLULAR) -> TRANSPORT_CELLULAR
            capabilities.hasTransport(TRANSPORT_WIFI) -> TRANSPORT_WIFI
            else -> null
        }
        // Repeated calls overwrite the entry; an unknown transport leaves any earlier entry
        // unchanged.
        transportType?.let { activeNetworks[network] = it }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // Read before removal; an untracked network counts as non-VPN.
        val isVpn = activeNetworks[network] == TRANSPORT_VPN
        activeNetworks.remove(network)
        // Losing the last tracked network takes precedence over the VPN case; losing a non-VPN
        // network while others remain emits nothing.
        when {
            activeNetworks.isEmpty() -> stateFlow.tryEmit(NetworkState.NO_AVAILABLE_NETWORK)
            isVpn -> stateFlow.tryEmit(NetworkState.RECONNECT_CLEAR_SESSION)
        }
    }

    val state: SharedFlow<NetworkState> = stateFlow.asSharedFlow()
}
