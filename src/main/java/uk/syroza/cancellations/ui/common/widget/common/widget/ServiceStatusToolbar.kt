/*
 * Builds a MaterialToolbar that inflates its own service-status layout and finds the toggle
 * button, spinner and status text one after another. The three views are wrapped in a
 * ServiceStatusWidgetBinding that takes every listener and status call. A missing view stops
 * construction with an exception naming its resource.
 */
package uk.syroza.cancellations.ui.common.widget.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import app.support.ViewFinder
import booking.ServiceState
import com.google.android.material.appbar.MaterialToolbar
import app.viewbinding.ToolbarBinding
import servicestatus.ServiceStatusWidget
import servicestatus.ServiceStatusWidgetBinding
import uk.syroza.cancellations.R

class ServiceStatusToolbar(
  context: Context,
  attrs: AttributeSet?
) : MaterialToolbar(context, attrs), ServiceStatusWidget {
  private val binding: ServiceStatusWidgetBinding

  init {
    // The inflated children are attached to this toolbar, and the lookups below depend on them
    // already being present.
    inflate(context, R.layout.widget_service_status_toolbar, this)
    binding = run {
      // Tracks the view being looked up so that a missing one can be reported
      var missingId = R.id.btn_toggle_active
      val btnToggleActive = ViewFinder.findChildViewById(this, R.id.btn_toggle_active) as AppCompatTextView?
      if (btnToggleActive != null) {
        // missingId is updated only once the button lookup succeeds, so the reported ID is always
        // the first view not found.
        missingId = R.id.spinner
        val spinner = ViewFinder.findChildViewById(this, R.id.spinner) as ProgressBar?
        if (spinner != null) {
          missingId = R.id.text_cloud_service_status
          val textCloudServiceStatus =
            ViewFinder.findChildViewById(this, R.id.text_cloud_service_status) as AppCompatTextView?
          if (textCloudServiceStatus != null) {
            // ToolbarBinding is built from this toolbar and the found views, and its root is
            // handed on as the widget's root.
            val viewBinding = ToolbarBinding(this, btnToggleActive, spinner, textCloudServiceStatus)
            return@run ServiceStatusWidgetBinding(
              viewBinding.root,
              btnToggleActive,
              textCloudServiceStatus,
              spinner
            )
          }
        }
      }
      throw NullPointerException("Missing required view with ID: " + resources.getResourceName(missingId))
    }
  }

  override fun setOnStartStopButtonClickedListener(onClickedListener: () -> Unit) {
    binding.setOnStartStopButtonClickedListener(onClickedListener)
  }

  /**
   * ServiceStatusWidgetBinding decides how each ServiceState is shown.
   */
  override fun setStatus(serviceStatus: ServiceState) {
    binding.setStatus(serviceStatus)
  }
}
