/*
 * A view contract: one click callback for the toggle, and a redraw per ServiceState.
 */
package servicestatus

import booking.ServiceState

/**
 * A view that shows the cloud search's state and offers to start or stop it.
 */
interface ServiceStatusWidget {
    fun setOnStartStopButtonClickedListener(onClickedListener: () -> Unit)
    fun setStatus(serviceStatus: ServiceState)
}
