/*
 * Shows a full-screen reminder dialog with a transparent background that closes when its OK button
 * or any uncovered part of its root layout is tapped.
 */
package app.status

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import base.BaseDialogFragment
import app.viewbinding.ButtonBinding
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import uk.syroza.cancellations.R

class SettingsReminderDialog : BaseDialogFragment(R.layout.dialog_settings_reminder) {
    /**
     * Built on first use from the fragment's view, so it may only be read once the view exists; it
     * throws if btn_ok is absent from the layout.
     */
    private val binding by lazy {
        val view = requireView()
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btn_ok)
            ?: throw NullPointerException(
                "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.btn_ok))
            )
        ButtonBinding(view as FrameLayout, button)
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Filling the screen lets the root catch taps around the content.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        binding.button.setOnClickListener { dismiss() }
        binding.root.setOnClickListener { dismiss() }
    }
}
