/*
 * Builds the first intro page, where each annotated range in four step texts is restyled with a
 * custom font and color, and the book button advances the parent intro pager. The styling reads
 * the views through the binding made by IntroPage1BindingFactory, which checks that each expected
 * view exists but hands out only the button and the four text views. The button's click goes to
 * IntroPage1ClickListener with kind 0, which casts this fragment's parent to IntroHostFragment, so
 * the page must be hosted there.
 */
package app.intro

import app.support.ViewFinder
import app.support2.TypefaceColorSpan

import android.graphics.Typeface
import android.os.Bundle
import android.text.Annotation
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.View

import androidx.annotation.IdRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import com.google.android.material.button.MaterialButton

import by.kirich1409.viewbindingdelegate.viewBinding

import uk.syroza.cancellations.R
import uk.syroza.cancellations.databinding.FragmentIntroPage1Binding

class IntroPage1Fragment : Fragment(R.layout.fragment_intro_page1) {

    private val binding by viewBinding(IntroPage1BindingFactory())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.apply {
            // Loaded once and shared by every span below; it is nullable, and a null font is
            // passed to TypefaceColorSpan as it is.
            val customFont: Typeface? =
                ResourcesCompat.getFont(requireContext(), R.font.encode_sans_700)

            // getText keeps the spans of the string resource, including Annotation tags, and
            // valueOf gives a Spannable so new spans can be set over the same ranges.
            val str1: Spannable = SpannableString.valueOf(
                getText(
                    R.string.step1
                )
            )
            // Each Annotation range gets a TypefaceColorSpan with the same start and end, and a
            // string with no annotations is shown as it is. The color literal exceeds
            // Int.MAX_VALUE, so Kotlin types it as Long, and toInt keeps its low 32 bits.
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the span.
            str1.getSpans(0, str1.length, Annotation::class.java).forEach {
                val start: Int = str1.getSpanStart(it)
                val end: Int = str1.getSpanEnd(it)
                str1.setSpan(
                    TypefaceColorSpan(
                        customFont, 0xFF3966B2.toInt()
                    ), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textStep1.text = str1
            // Steps 2 to 4 repeat the step 1 styling on their own strings, so a change to the font
            // or color must be made in all four blocks.
            val str2: Spannable = SpannableString.valueOf(
                getText(
                    R.string.step2
                )
            )
            str2.getSpans(0, str2.length, Annotation::class.java).forEach {
                val start: Int = str2.getSpanStart(it)
                val end: Int = str2.getSpanEnd(it)
                str2.setSpan(
                    TypefaceColorSpan(
                        customFont, 0xFF3966B2.toInt()
                    ), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textStep2.text = str2
            val str3: Spannable = SpannableString.valueOf(
                getText(
                    R.string.step3
                )
            )
            str3.getSpans(0, str3.length, Annotation::class.java).forEach {
                val start: Int = str3.getSpanStart(it)
                val end: Int = str3.getSpanEnd(it)
                str3.setSpan(
                    TypefaceColorSpan(
                        customFont, 0xFF3966B2.toInt()
                    ), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textStep3.text = str3
            val str4: Spannable = SpannableString.valueOf(
                getText(
                    R.string.step4
                )
            )
            str4.getSpans(0, str4.length, Annotation::class.java).forEach {
                val start: Int = str4.getSpanStart(it)
                val end: Int = str4.getSpanEnd(it)
                str4.setSpan(
                    TypefaceColorSpan(
                        customFont, 0xFF3966B2.toInt()
                    ), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            textStep4.text = str4

            // this@IntroPage1Fragment is needed because plain this inside binding.apply is the
            // binding, and the listener casts its fragment to IntroPage1Fragment.
            btnBookNow.setOnClickListener(
                IntroPage1ClickListener(
                    0,
                    this@IntroPage1Fragment
                )
            )
        }

    }

    class IntroPage1BindingFactory : (View) -> FragmentIntroPage1Binding {
        override fun invoke(view: View): FragmentIntroPage1Binding {
            // Each lookup either yields the view or throws through missing, whose Nothing return
            // type lets the elvis result be non-null.
            val btnBookNow = ViewFinder.findChildViewById(view, R.id.btn_book_now) as MaterialButton?
                ?: view.missing(R.id.btn_book_now)
            // Views the layout must contain even though the binding does not keep them.
            ViewFinder.findChildViewById(view, R.id.img_banner) as AppCompatImageView?
                ?: view.missing(R.id.img_banner)
            ViewFinder.findChildViewById(view, R.id.img_circle_step1) as AppCompatImageView?
                ?: view.missing(R.id.img_circle_step1)
            ViewFinder.findChildViewById(view, R.id.img_circle_step2) as AppCompatImageView?
                ?: view.missing(R.id.img_circle_step2)
            ViewFinder.findChildViewById(view, R.id.img_circle_step3) as AppCompatImageView?
                ?: view.missing(R.id.img_circle_step3)
            ViewFinder.findChildViewById(view, R.id.img_circle_step4) as AppCompatImageView?
                ?: view.missing(R.id.img_circle_step4)
            val textStep1 = ViewFinder.findChildViewById(view, R.id.text_step1) as AppCompatTextView?
                ?: view.missing(R.id.text_step1)
            val textStep2 = ViewFinder.findChildViewById(view, R.id.text_step2) as AppCompatTextView?
                ?: view.missing(R.id.text_step2)
            val textStep3 = ViewFinder.findChildViewById(view, R.id.text_step3) as AppCompatTextView?
                ?: view.missing(R.id.text_step3)
            val textStep4 = ViewFinder.findChildViewById(view, R.id.text_step4) as AppCompatTextView?
                ?: view.missing(R.id.text_step4)
            ViewFinder.findChildViewById(view, R.id.text_title) as AppCompatTextView?
                ?: view.missing(R.id.text_title)
            // The root cast throws ClassCastException unless the layout root is a
            // ConstraintLayout.
            return FragmentIntroPage1Binding(
                view as ConstraintLayout,
                btnBookNow,
                textStep1,
                textStep2,
                textStep3,
                textStep4
            )
        }


        /**
         * Throws a NullPointerException with the resource name of id, so the error names the view
         * that is missing.
         */
        fun View.missing(@IdRes id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ${resources.getResourceName(id)}")
    }
}
