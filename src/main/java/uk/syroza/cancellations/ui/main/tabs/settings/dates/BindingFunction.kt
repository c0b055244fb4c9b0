/*
 * Turns the inflated root view of the date-ranges settings screen into a
 * FragmentDateRangesSettingsBinding by finding each expected child by ID and failing at once when
 * one is absent. Every lookup goes through ViewBindings.findChildViewById, and a null result
 * throws NullPointerException naming the missing resource, so a layout that lacks a listed view
 * fails at bind time rather than at first use. Fourteen IDs are checked, but only eight of the
 * found views, plus the root, reach the binding; the other six are only checked for presence. The
 * fragment passes this object to its viewBinding delegate, which calls invoke with the fragment's
 * root view.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.dates

import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import com.google.android.material.button.MaterialButton
import app.viewbinding.FragmentDateRangesSettingsBinding
import uk.syroza.cancellations.R
import uk.syroza.cancellations.ui.common.widget.common.widget.ServiceStatusToolbar

/**
 * Implements the function type (View) -> FragmentDateRangesSettingsBinding, so the object itself
 * can be handed over wherever such a factory is expected; being an object with no fields, one
 * instance serves every call.
 */
internal object BindingFunction
:   (View) -> FragmentDateRangesSettingsBinding
{

    // Checks the IDs one by one in the order written and stops at the first one that is missing,
    // so only that one is reported even if several are absent.
    override fun invoke(rootView: View): FragmentDateRangesSettingsBinding {
        val btnSaveSettings = ViewBindings.findChildViewById<MaterialButton>(rootView, R.id.btn_save_settings) ?: run {
            // getResourceName gives the full package:type/entry form, so the message points at the
            // exact layout ID, for example one ending in id/btn_save_settings.
            val missingId = rootView.resources.getResourceName(R.id.btn_save_settings)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // The result is discarded on purpose: this lookup, like the scrollview, test and three
        // text lookups below, only requires the view to exist and keeps nothing from it.
        ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.container_enable_search) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.container_enable_search)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val editBackingProperty = ViewBindings.findChildViewById<AppCompatEditText>(rootView, R.id.edit_backing_property) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.edit_backing_property)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val recyclerDateRanges = ViewBindings.findChildViewById<RecyclerView>(rootView, R.id.recycler_date_ranges) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.recycler_date_ranges)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        ViewBindings.findChildViewById<NestedScrollView>(rootView, R.id.scrollview) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.scrollview)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // Fetched as a plain View, so a view of any type with this ID passes the check.
        val switchClickStealer = ViewBindings.findChildViewById<View>(rootView, R.id.switch_click_stealer) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.switch_click_stealer)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val switchEnableSearch = ViewBindings.findChildViewById<SwitchCompat>(rootView, R.id.switch_enable_search) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.switch_enable_search)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        ViewBindings.findChildViewById<ConstraintLayout>(rootView, R.id.test) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.test)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val textAddMoreDates = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.text_add_more_dates) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.text_add_more_dates)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.text_date_preferences) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.text_date_preferences)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.text_for_dates) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.text_for_dates)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.text_i_wish_to_take_sooner) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.text_i_wish_to_take_sooner)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val textValueMinimalGap = ViewBindings.findChildViewById<AppCompatTextView>(rootView, R.id.text_value_minimal_gap) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.text_value_minimal_gap)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        val toolbar = ViewBindings.findChildViewById<ServiceStatusToolbar>(rootView, R.id.toolbar) ?: run {
            val missingId = rootView.resources.getResourceName(R.id.toolbar)
            throw NullPointerException("Missing required view with ID: ".plus(missingId))
        }
        // The root is cast to FrameLayout after all child checks have passed, so a layout whose
        // root is any other type throws ClassCastException here instead of the
        // NullPointerException used above.
        return FragmentDateRangesSettingsBinding(
            rootView as FrameLayout,
            btnSaveSettings,
            editBackingProperty,
            recyclerDateRanges,
            switchClickStealer,
            switchEnableSearch,
            textAddMoreDates,
            textValueMinimalGap,
            toolbar
        )
    }
}
