/*
 * Supplies its base class with the OK button from the dialog's own layout.
 */
package hint

import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBindings
import app.ui.ExplanationDialog
import com.google.android.material.button.MaterialButton
import uk.syroza.cancellations.R

/**
 * Tells the user, once, that dates after the current test are only searched when asked for.
 */
class TestDateHintDialog : ExplanationDialog(R.layout.dialog_test_date_hint) {

    /**
     * Looks the button up on every call; requireView throws IllegalStateException while no view
     * exists, and a missing btn_ok throws NullPointerException naming the id.
     */
    override fun getOkButton(): MaterialButton {
        val view: View = requireView()
        val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btn_ok)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_ok))
        view as FrameLayout
        return button
    }
}
