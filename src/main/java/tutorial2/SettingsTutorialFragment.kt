/*
 * Builds the settings tutorial screen on top of the base tutorial fragment. After the base setup,
 * it looks up every view of the settings layout under childView, failing on the first one that is
 * missing, and wraps five of them in a SettingsBinding. It then puts the views into a fixed demo
 * state and recolours the annotated parts of the title string. Finally it registers one highlight
 * step whose callback gets the binding and this fragment.
 */
package tutorial2

import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import app.support2.TypefaceColorSpan
import app.viewbinding.SettingsBinding
import booking.ServiceState
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.card.MaterialCardView
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.common.widget.HamburgerWithCounter
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusBar
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar

/**
 * The layout resource passed to the base class is the one whose views are looked up below.
 */
class SettingsTutorialFragment : TutorialScreenFragment(R.layout.fragment_settings_tutorial) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // childView is the root that every lookup searches under; it is later cast to
        // ConstraintLayout for the binding, so a root of any other type fails there.
        val root = childView

        // Every view of the layout must be present; the first missing one fails the binding
        fun <T : View> requireChild(id: Int): T =
            ViewBindings.findChildViewById<T>(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        // Only five lookup results are kept; the rest only check that the layout is complete and
        // throw if a view is absent.
        val bottomNavigationView = requireChild<BottomNavigationView>(R.id.bottom_navigation_view)
        val btnMenu = requireChild<HamburgerWithCounter>(R.id.btn_menu)
        requireChild<AppCompatImageView>(R.id.btn_refresh_crawler)
        requireChild<MaterialCardView>(R.id.card_booking)
        requireChild<MaterialCardView>(R.id.card_dates)
        requireChild<MaterialCardView>(R.id.card_test_centres)
        val statusBar = requireChild<ServiceStatusBar>(R.id.cloud_service_toolbar)
        requireChild<View>(R.id.panel1_anchor)
        requireChild<AppCompatTextView>(R.id.panel1_number)
        requireChild<View>(R.id.panel2_anchor)
        requireChild<AppCompatTextView>(R.id.panel2_number)
        requireChild<View>(R.id.panel3_anchor)
        requireChild<AppCompatTextView>(R.id.panel3_number)
        requireChild<LinearLayoutCompat>(R.id.parent_container)
        requireChild<View>(R.id.pusher)
        requireChild<ServiceStatusToolbar>(R.id.service_status_bar)
        requireChild<AppCompatTextView>(R.id.text_booking_mode)
        requireChild<AppCompatTextView>(R.id.text_date_range)
        requireChild<AppCompatTextView>(R.id.text_minimal_gap)
        requireChild<AppCompatTextView>(R.id.text_part_of_day)
        requireChild<AppCompatTextView>(R.id.text_sms_notification)
        requireChild<AppCompatTextView>(R.id.text_test_centres)
        requireChild<AppCompatTextView>(R.id.text_value_booking_mode)
        requireChild<AppCompatTextView>(R.id.text_value_date_range)
        requireChild<AppCompatTextView>(R.id.text_value_minimal_gap)
        requireChild<AppCompatTextView>(R.id.text_value_part_of_day)
        requireChild<AppCompatTextView>(R.id.text_value_sms_notification)
        requireChild<AppCompatTextView>(R.id.text_value_test_centres)
        requireChild<AppCompatImageView>(R.id.tick_booking_mode)
        requireChild<AppCompatImageView>(R.id.tick_date_range)
        requireChild<AppCompatImageView>(R.id.tick_minimal_gap)
        requireChild<AppCompatImageView>(R.id.tick_part_of_day)
        requireChild<AppCompatImageView>(R.id.tick_sms_notification)
        requireChild<AppCompatImageView>(R.id.tick_test_centres)
        val toolbarText = requireChild<AppCompatTextView>(R.id.title)
        requireChild<ConstraintLayout>(R.id.toolbar)

        // Only the root, navigation, menu button, status bar and title reach the binding, and that
        // binding is all the highlight callback is given.
        val binding = SettingsBinding(root as ConstraintLayout, bottomNavigationView, btnMenu, statusBar, toolbarText)

        // Fixed demo state: no counter on the menu button, the service shown as paused, and the
        // settings tab selected in the bottom navigation.
        btnMenu.count = 0
        statusBar.setStatus(ServiceState.PAUSED)
        bottomNavigationView.selectedItemId = R.id.settingsFragment

        // getText keeps the resource's styling, including Annotation spans from annotation tags;
        // getString would return plain text with none of them.
        val fullText = resources.getText(R.string.get_started_in_3_steps)
        val spannable = SpannableString.valueOf(fullText)
        // Each Annotation range gets a colour span in the secondary colour, and the annotation
        // itself stays in place; a string with no annotations is shown unchanged.
        spannable.getSpans< Annotation >( 0, spannable.length, Annotation::class.java).forEach { highlight ->
            val newHighlight = TypefaceColorSpan(null, resources.getColor(R.color.secondary, null))
            // Exclusive at both ends, so the colour does not grow over text inserted at
            // either edge.
            spannable.setSpan(newHighlight, spannable.getSpanStart(highlight), spannable.getSpanEnd(highlight), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        // The title shows the recoloured copy, not the raw resource text.
        toolbarText.text = spannable

        // Registers a single tutorial step made of its text resource, a key string and a callback
        // built from the binding and this fragment.
        configureHighlights {
            addHighlight(R.string.tutorial_2_1, "tutorial_2_1", SettingsHighlightLambda(binding, this@SettingsTutorialFragment))
        }
    }
}
