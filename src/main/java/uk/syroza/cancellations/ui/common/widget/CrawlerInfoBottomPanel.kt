/*
 * Shows a bottom panel with one of two notices, a captcha notice or an error notice, each with a
 * styled important note, instruction text and a contact button. Construction inflates the binding
 * into the panel, wires the section click listeners and turns annotated ranges of the instructions
 * string into links opened in a Custom Tab. Each show method fills in the content, swaps which
 * container is visible and then queues a size runnable for the next pre-draw. expand and the
 * companion collapse animate a section's height between one pixel and its measured height.
 */
package uk.syroza.cancellations.ui.common.widget

import android.animation.ValueAnimator
import android.content.Context
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec.EXACTLY
import android.view.View.MeasureSpec.UNSPECIFIED
import android.view.View.MeasureSpec.makeMeasureSpec

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.browser.customtabs.CustomTabsIntent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.OneShotPreDrawListener

import welvalix.AnimationEndListener
import welvalix.CallbackClickListener
import welvalix.CollapseAnimatorListener
import welvalix.ExpandAnimatorListener
import welvalix.MultiClickListener
import welvalix.PanelSizeRunnable
import welvalix.WhatToggleListener

import app.viewbinding.CrawlerInfoBinding

import app.support2.TypefaceColorSpan

import uk.syroza.cancellations.R

class CrawlerInfoBottomPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {
    var onFeedbackClick: (() -> Unit)? = null
    /**
     * Inflated with attachToParent true, so the views become children of this layout; it is
     * declared before init so the binding exists when init runs.
     */
    val binding = CrawlerInfoBinding.inflate(LayoutInflater.from(context), this, true)
    companion object {
        fun collapse(view: ConstraintLayout, imageView: AppCompatImageView) {
            // The animation ends at 1 pixel, not 0, matching the start value that expand uses.
            val collapseAnimator = ValueAnimator.ofInt(view.measuredHeight, 1)
            collapseAnimator.addUpdateListener(CollapseAnimatorListener(view, imageView))
            collapseAnimator.start()
        }
        // Used as the size of an UNSPECIFIED measure spec, where the size is ignored.
        private const val DEFAULT_VALUE = 0
    }
    init {
        binding.apply {
            textWhy.setOnClickListener(MultiClickListener(0, this, this@CrawlerInfoBottomPanel))
            textWhat.setOnClickListener(WhatToggleListener(this, this@CrawlerInfoBottomPanel))
            btnContactUs.setOnClickListener(CallbackClickListener(this@CrawlerInfoBottomPanel, 0))
            // Without a link movement method, the clickable spans would be drawn but would not
            // receive taps.
            textOfficialInstructions.movementMethod = LinkMovementMethod.getInstance()
            // getText keeps the annotation spans from the string resource, which getString would
            // drop.
            val linkString = SpannableString.valueOf(resources.getText(R.string.these_are_official_instructions))
            val spans = linkString.getSpans(0, linkString.length, Annotation::class.java)
            // Every annotated range becomes a link to the login page
            for (i in spans.indices) {
                // A string with no annotations leaves the loop empty and the text unchanged.
                val annotation = spans[i]
                val clickableSpan: ClickableSpan = LoginLinkSpan(context, this@CrawlerInfoBottomPanel)
                val spanStart = linkString.getSpanStart(annotation)
                val spanEnd = linkString.getSpanEnd(annotation)
                linkString.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            // Both show methods later replace this text through setText(int), and the login spans
            // added here are not added again.
            textOfficialInstructions.text = linkString
        }
    }
    internal class LoginLinkSpan(private val context: Context, private val parent: CrawlerInfoBottomPanel) : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = CustomTabsIntent.Builder().build()
            val urlString = "https://driverpracticaltest.dvsa.gov.uk/login"
            intent.launchUrl(context, Uri.parse(urlString))
        }

        /**
         * super is not called, so only the colour is set and the default underline is not applied.
         */
        override fun updateDrawState(ds: TextPaint) {
            // parent is used only to reach resources for the link colour.
            ds.color = ResourcesCompat.getColor(parent.resources, R.color.link_blue, null)
        }
    }

    fun showCaptchaNotice() {
        setImportantNote(R.string.this_does_not_affect_our_service)
        visibility = VISIBLE
        binding.apply {
            textOfficialInstructions.setText(R.string.please_note_that_captcha_is_part)
            containerError15.visibility = GONE
            textCaptcha.visibility = VISIBLE
        }
        // Registered after the content and visibility changes, so the runnable runs once, just
        // before the next draw, after the new content has been measured.
        OneShotPreDrawListener.add(this, PanelSizeRunnable(this, this))
    }

    fun showErrorNotice() {
        setImportantNote(R.string.this_error_does_not_affect_our_service)
        visibility = VISIBLE
        binding.apply {
            textOfficialInstructions.setText(R.string.you_are_on_dvsa_website_now)
            containerError15.visibility = VISIBLE
            textCaptcha.visibility = GONE
        }
        OneShotPreDrawListener.add(this, PanelSizeRunnable(this, this))
    }

    /**
     * Builds the text "<important note> <res text>", puts the 700-weight span over the prefix and
     * the 600-weight span over the first case-sensitive match of "DOES NOT". For example, a
     * 10-character prefix gets its span over 0 to 10.
     */
    private fun setImportantNote(res: Int) {
        val importantNote = resources.getString(R.string.important_note)
        val noteText = resources.getString(res)
        val span: Spannable = SpannableStringBuilder(
            "$importantNote $noteText")
        span.setSpan(
            TypefaceColorSpan(ResourcesCompat.getFont(context, R.font.encode_sans_700)),
            0,
            importantNote.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val start = span.indexOf("DOES NOT")
        val key = "DOES NOT"
        span.setSpan(TypefaceColorSpan(ResourcesCompat.getFont(context, R.font.encode_sans_600)), start, start + key.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.textImportantNote.text = SpannableString.valueOf(span)
    }

    fun expand(view: ConstraintLayout, textView: AppCompatTextView, imageView: AppCompatImageView) {
        (view.parent as View).let { parent ->
            view.measure(
                makeMeasureSpec(parent.width, EXACTLY),
                makeMeasureSpec(DEFAULT_VALUE, UNSPECIFIED))
        }
        val expandAnimator = ValueAnimator.ofInt(1, view.measuredHeight)
        expandAnimator.addUpdateListener(ExpandAnimatorListener(view, imageView))
        expandAnimator.addListener(AnimationEndListener(textView, this))
        expandAnimator.start()
    }
}
