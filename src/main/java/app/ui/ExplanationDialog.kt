/*
 * Explanation dialogs inflate a given layout, show it full-width on a transparent window and close
 * when their OK button is tapped. The base class owns the window setup and the dismiss wiring, and
 * each subclass only supplies the button by looking it up in the inflated view. ExtraSearchDialog
 * also builds a cached binding and styles part of its title text.
 */
package app.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewbinding.ViewBindings
import app.support2.TypefaceColorSpan
import app.viewbinding.ButtonTitleBinding
import com.google.android.material.button.MaterialButton
import uk.syroza.cancellations.R

/**
 * Subclasses pass in the layout to inflate. getOkButton is called from onStart, after onCreateView
 * has returned a view, so requireView inside it succeeds there.
 */
abstract class ExplanationDialog(@LayoutRes private val layout: Int) : AppCompatDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(layout, container, false)

    override fun onStart() {
        super.onStart()
        // The window's default background is replaced with a transparent one, and the MATCH_PARENT
        // width with WRAP_CONTENT height spans the screen while fitting the content's height.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // This runs on every start and replaces any earlier listener on the same button.
        getOkButton().setOnClickListener { dismiss() }
    }

    abstract fun getOkButton(): MaterialButton

    class SmsNotificationsDialog : ExplanationDialog(R.layout.dialog_explanation_sms_notifications) {

        // Binds the root layout and returns its OK button, failing if the button is missing.
        override fun getOkButton(): MaterialButton {
            val view = requireView()
            val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btn_ok)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_ok))
            // The cast requires the root to be a FrameLayout and throws ClassCastException
            // otherwise.
            view as FrameLayout
            return button
        }
    }

    class BookingModeDialog : ExplanationDialog(R.layout.dialog_explanation_booking_mode) {

        // Binds the root layout and returns its OK button, failing if the button is missing.
        override fun getOkButton(): MaterialButton {
            val view = requireView()
            val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btn_ok)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.btn_ok))
            view as FrameLayout
            return button
        }
    }

    class ExtraSearchDialog : ExplanationDialog(R.layout.dialog_explanation_extra_search_mode) {

        /**
         * The binding is built on first access and then cached. missingId tracks which lookup
         * failed, first the button and then the title text, so the exception names the view that
         * is absent.
         */
        private val bindingLazy = lazy {
            val view = requireView()
            var missingId = R.id.btn_ok
            val button = ViewBindings.findChildViewById<MaterialButton>(view, R.id.btn_ok)
            if (button != null) {
                missingId = R.id.text_main
                val textMain = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.text_main)
                if (textMain != null) {
                    return@lazy ButtonTitleBinding(view as FrameLayout, button, textMain)
                }
            }
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            // The primary-colour span covers the range of the first Annotation in the string
            // resource; if the string has none, the title is shown without styling.
            val typefaceSpan = TypefaceColorSpan(color = resources.getColor(R.color.primary, null))
            val spannableTitle = SpannableString.valueOf(resources.getText(R.string.we_are_constantly_checking_dvsa)).apply {
                getSpans(0, length, Annotation::class.java)
                    .firstOrNull()?.let {
                        // SPAN_EXCLUSIVE_EXCLUSIVE keeps any text later inserted at either edge
                        // outside the styled range.
                        setSpan(typefaceSpan, getSpanStart(it), getSpanEnd(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
            }
            // This is the first access to the binding, so a missing view throws here, before
            // onStart asks for the button.
            bindingLazy.value.title.text = spannableTitle
        }

        override fun getOkButton(): MaterialButton = bindingLazy.value.button
    }
}
