/*
 * Shows a mock of the booking settings screen and runs four tutorial highlight steps over it. When
 * the view is created, it looks up each view the layout must contain and wraps the ones it needs
 * in a BookingSettingsBinding. It then puts the mock into a fixed state and declares the steps
 * through configureHighlights. If any view cannot be found, setup stops and an exception names
 * that view's resource, so no step is declared against an incomplete layout.
 */
package tutorial2

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.viewbinding.BookingSettingsBinding
import booking.ServiceState
import com.google.android.material.button.MaterialButton
import com.google.android.material.switchmaterial.SwitchMaterial
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar
import app.support.ViewFinder

class BookingSettingsTutorialFragment :
    TutorialScreenFragment(R.layout.fragment_booking_settings_tutorial) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The base class handles the view first; everything below reads childView rather than the
        // view parameter.
        super.onViewCreated(view, savedInstanceState)

        // Look up every view of the layout; a missing one ends in the exception below
        val rootView = childView
        // id is always set just before each lookup, so when a lookup yields null and breaks, id
        // still holds the failing ID. Example: if img_manual is absent, id is R.id.img_manual at
        // the break and the exception names that resource.
        var id = R.id.btn_save_settings
        // do ... while (false) runs its body once and serves only as a target for break. The
        // success path returns from inside it, so the throw after the loop is reached only when a
        // view is missing.
        do {
            // Views tested with == null are only checked for presence and are not kept; those
            // taken with ?: break are passed on to the binding.
            if (ViewFinder.findChildViewById<MaterialButton>(rootView, id) == null) break
            id = R.id.container_extra_search
            val containerExtraSearch = ViewFinder.findChildViewById<LinearLayout>(rootView, id) ?: break
            id = R.id.container_sms_notifications
            val containerSmsNotifications = ViewFinder.findChildViewById<LinearLayout>(rootView, id) ?: break
            id = R.id.edit_phone_number
            if (ViewFinder.findChildViewById<AppCompatEditText>(rootView, id) == null) break
            id = R.id.extra_search_mode_click_area
            if (ViewFinder.findChildViewById<View>(rootView, id) == null) break
            id = R.id.img_automatic
            val imgAutomatic = ViewFinder.findChildViewById<AppCompatImageView>(rootView, id) ?: break
            id = R.id.img_manual
            val imgManual = ViewFinder.findChildViewById<AppCompatImageView>(rootView, id) ?: break
            id = R.id.scrollview
            val scrollview = ViewFinder.findChildViewById<ScrollView>(rootView, id) ?: break
            id = R.id.switch_extra_search
            if (ViewFinder.findChildViewById<SwitchMaterial>(rootView, id) == null) break
            id = R.id.switch_get_sms
            if (ViewFinder.findChildViewById<SwitchMaterial>(rootView, id) == null) break
            id = R.id.text_automatic
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_automatic_sub
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_booking_mode
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_code
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_extra_search_mode
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_get_sms
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_manual
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_manual_sub
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.text_sms_notifications
            if (ViewFinder.findChildViewById<AppCompatTextView>(rootView, id) == null) break
            id = R.id.toolbar
            val toolbar = ViewFinder.findChildViewById<ServiceStatusToolbar>(rootView, id) ?: break
            id = R.id.view_bg_automatic
            val viewBgAutomatic = ViewFinder.findChildViewById<View>(rootView, id) ?: break
            id = R.id.view_bg_manual
            val viewBgManual = ViewFinder.findChildViewById<View>(rootView, id) ?: break
            id = R.id.view_clip_source
            if (ViewFinder.findChildViewById<View>(rootView, id) == null) break
            id = R.id.view_sms_notification_click_area
            if (ViewFinder.findChildViewById<View>(rootView, id) == null) break

            // Nine found views, the root included, go into the binding. The cast throws
            // ClassCastException if the layout's root is not a FrameLayout.
            val binding = BookingSettingsBinding(
                rootView as FrameLayout,
                containerExtraSearch,
                containerSmsNotifications,
                imgAutomatic,
                imgManual,
                scrollview,
                toolbar,
                viewBgAutomatic,
                viewBgManual,
            )

            // Set visible values
            binding.viewBgAutomatic.isSelected = true
            // Exactly one of the two background views is selected, the automatic one.
            binding.viewBgManual.isSelected = false
            binding.toolbar.setStatus(ServiceState.PAUSED)
            // The tints follow the same choice: the checked colour goes on the automatic image and
            // the unchecked one on the manual image. The null argument resolves each colour state
            // list without a theme.
            binding.imgAutomatic.imageTintList = resources.getColorStateList(R.color.booking_checked, null)
            binding.imgManual.imageTintList = resources.getColorStateList(R.color.booking_unchecked, null)

            // Each step highlights its target with the banner radius and -20, then places the
            // hint text above the target.
            configureHighlights {
                // Steps are declared in the order of these calls, each pairing a string resource
                // with a key of the same text. The lambdas read views from binding, so the binding
                // must exist before this block.
                addHighlight(R.string.tutorial_5_1, "tutorial_5_1") {
                    highlightInsetAfterDraw(binding.viewBgAutomatic, bannerRadius, -20)
                    positionMessageAbove(binding.viewBgAutomatic)
                }
                addHighlight(R.string.tutorial_5_2, "tutorial_5_2") {
                    highlightInsetAfterDraw(binding.viewBgManual, bannerRadius, -20)
                    positionMessageAbove(binding.viewBgManual)
                }
                addHighlight(R.string.tutorial_5_3, "tutorial_5_3") {
                    highlightInsetAfterDraw(binding.containerSmsNotifications, bannerRadius, -20)
                    positionMessageAbove(binding.containerSmsNotifications)
                }
                addHighlight(R.string.tutorial_5_4, "tutorial_5_4") {
                    highlightInsetAfterDraw(binding.containerExtraSearch, bannerRadius, -20)
                    positionMessageAbove(binding.containerExtraSearch)
                }
            }
            // Returning here skips the throw below; only a break reaches it.
            return
        } while (false)
        // getResourceName turns the numeric id into its full resource name so the error message is
        // readable.
        val resourceName = rootView.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
