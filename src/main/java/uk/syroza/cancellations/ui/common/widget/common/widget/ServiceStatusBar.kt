/*
 * Inflates the service-status layout into this ConstraintLayout and finds its toggle button,
 * spinner and status text, in that order. It wraps them in a ServiceStatusWidgetBinding, and both
 * interface methods simply forward to that binding. If any of the three views is absent,
 * construction fails with an exception naming the first one not found.
 */
package uk.syroza.cancellations.ui.common.widget.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.ViewFinder
import booking.ServiceState
import app.viewbinding.ConstraintRootBinding
import servicestatus.ServiceStatusWidget
import servicestatus.ServiceStatusWidgetBinding
import uk.syroza.cancellations.R

class ServiceStatusBar(
  context: Context,
  attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0), ServiceStatusWidget {
  private val binding: ServiceStatusWidgetBinding

  init {
    // This must run before the lookups below, because they search the children that this call adds
    // under this view.
    inflate(context, R.layout.widget_service_status_bar, this)
    binding = run {
      // Tracks the view being looked up so that a missing one can be reported
      var missingId = R.id.btn_toggle_active
      val btnToggleActive = ViewFinder.findChildViewById(this, R.id.btn_toggle_active) as AppCompatTextView?
      if (btnToggleActive != null) {
        // missingId moves on only after the previous view was found, so the error names the first
        // absent view. For example, if the button exists but the spinner does not, the message
        // names spinner.
        missingId = R.id.spinner
        val spinner = ViewFinder.findChildViewById(this, R.id.spinner) as ProgressBar?
        if (spinner != null) {
          missingId = R.id.text_cloud_service_status
          val textCloudServiceStatus =
            ViewFinder.findChildViewById(this, R.id.text_cloud_service_status) as AppCompatTextView?
          if (textCloudServiceStatus != null) {
            // The root of this layout binding becomes the root of the widget binding.
            val viewBinding = ConstraintRootBinding(this, btnToggleActive, spinner, textCloudServiceStatus)
            return@run ServiceStatusWidgetBinding(
              viewBinding.root,
              btnToggleActive,
              textCloudServiceStatus,
              spinner
            )
          }
        }
      }
      // Reached when any lookup returns null. A view of the wrong type never gets here, because
      // its cast throws first.
      throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }
  }

  /**
   * This only forwards to the binding, which handles the button's listener.
   */
  override fun setOnStartStopButtonClickedListener(onClickedListener: () -> Unit) {
    binding.setOnStartStopButtonClickedListener(onClickedListener)
  }

  override fun setStatus(serviceStatus: ServiceState) {
    binding.setStatus(serviceStatus)
  }
}
