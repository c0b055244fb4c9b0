/*
 * A dialog explains a reference number and turns the annotated parts of its text into tappable
 * links that open one fixed web page in a Custom Tab. onStart restyles the window the dialog has
 * already created. onViewCreated then attaches listeners to the close button and the root view and
 * builds the body text. The body text comes from a string resource. Each Annotation span in that
 * text is paired with a ClickableSpan over the same range, and LinkMovementMethod delivers taps to
 * those spans.
 */
package uk.syroza.cancellations.ui.login

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.ResourcesCompat
import androidx.core.net.toUri
import androidx.fragment.app.DialogFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.listeners.ViewClickListener
import uk.syroza.cancellations.R
import uk.syroza.cancellations.databinding.DialogLoginExplanationBinding

class LoginExplanationDialog : DialogFragment(R.layout.dialog_login_explanation) {

    private val binding by viewBinding(DialogLoginExplanationBinding::bind)

    override fun onStart() {
        super.onStart()

        // The window exists only once the dialog has been created, which is why this runs in
        // onStart. If either dialog or window is null, nothing is changed.
        dialog?.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            // Stretches the window to the full screen width and keeps its height matched to the
            // content.
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.btnClose.setOnClickListener(ViewClickListener(this, 0))

        // Without this movement method, ClickableSpan.onClick is never called when the text is
        // tapped.
        binding.textBody.movementMethod = LinkMovementMethod.getInstance()
        // getText keeps annotation tags from the resource as Annotation spans, which getString
        // would drop. If the text has no annotations, getSpans returns an empty array and the text
        // shows with no links.
        binding.textBody.text = SpannableString
            .valueOf(resources.getText(R.string.its_a_unique_number_assigned))
            .also { spannableString ->
                spannableString
                    .getSpans(0, spannableString.length, Annotation::class.java)
                    .forEach { annotation ->

                        val start = spannableString
                            .getSpanStart(annotation)

                        val end = spannableString
                            .getSpanEnd(annotation)

                        // Every annotation gets the same link target, whatever its key or value,
                        // so all annotated ranges open the same page.
                        spannableString.setSpan(
                            object : ClickableSpan() {
                                override fun onClick(widget: View) {
                                    // requireContext throws if the fragment is no longer attached
                                    // when the link is tapped.
                                    CustomTabsIntent.Builder()
                                        .build()
                                        .launchUrl(requireContext(), "https://www.gov.uk/find-theory-test-pass-number".toUri())
                                }

                                // super is not called here, so the default underline and link
                                // colour are replaced by this colour alone.
                                override fun updateDrawState(ds: TextPaint) {
                                    ds.color =
                                        ResourcesCompat.getColor(
                                            resources,
                                            R.color.link_blue,
                                            null
                                        )
                                }
                            },
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
            }

        binding.root.setOnClickListener(ViewClickListener(this, 0))
    }

    companion object
}
