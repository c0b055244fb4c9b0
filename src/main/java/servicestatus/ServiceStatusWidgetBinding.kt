/*
 * Holds views found elsewhere and drives them from a ServiceState: the click setter wraps a Kotlin
 * lambda in a view listener, and setStatus swaps button and spinner and picks both texts.
 */
package servicestatus

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import booking.ServiceState
import uk.syroza.cancellations.R

/**
 * The views of a service status widget: the state text, the start/stop button, and the spinner
 * shown while a change is under way.
 */
class ServiceStatusWidgetBinding(
    val root: View,
    val btnToggleActive: AppCompatTextView,
    val textCloudServiceStatus: AppCompatTextView,
    val spinner: ProgressBar
) {
    fun setOnStartStopButtonClickedListener(onClickedListener: () -> Unit) {
        btnToggleActive.setOnClickListener { onClickedListener() }
    }

    fun setStatus(serviceStatus: ServiceState) {
        // BUSY hides the button outright, so no tap can start another change while one is under
        // way.
        val busy = serviceStatus == ServiceState.BUSY
        spinner.isVisible = busy
        btnToggleActive.isVisible = !busy
        // Only STARTED offers stop; PAUSED gets start, as does BUSY behind its hidden button.
        btnToggleActive.setText(if (serviceStatus == ServiceState.STARTED) R.string.stop else R.string.start)
        textCloudServiceStatus.setText(
            when (serviceStatus) {
                ServiceState.STARTED -> R.string.cloud_search_running
                ServiceState.PAUSED -> R.string.cloud_search_paused
                ServiceState.BUSY -> R.string.cloud_search_updating
            }
        )
    }
}
