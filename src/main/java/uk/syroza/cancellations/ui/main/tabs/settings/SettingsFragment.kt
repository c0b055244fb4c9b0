/*
 * Shows a three-step settings summary whose contents come entirely from a view model shared with
 * the hosting activity. When the view is created, it registers a fragment-result listener and
 * attaches a click listener to each step card. It then collects summaryFlow while the view is at
 * least STARTED, and each emission rewrites every step indicator, the title and all value texts.
 * The companion helper turns a TimeOfDay into the localized label used in the part-of-day text.
 */
package uk.syroza.cancellations.ui.main.tabs.settings

import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.di.base.DispatchClickListener
import app.di.base.RestoreNavClickListener
import app.di.base.RouterClickListener
import app.status.StatusFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import kotlinx.coroutines.launch
import time.TimeOfDay
import app.support2.TypefaceColorSpan
import uk.syroza.cancellations.R
import app.viewbinding.FragmentSettingsBinding

class SettingsFragment : StatusFragment(R.layout.fragment_settings) {

    private val binding: FragmentSettingsBinding by viewBinding(FragmentSettingsBinding::bind)
    /**
     * Scoped to the hosting activity, so the same instance and its summary state are shared with
     * other fragments of that activity and survive recreation of this fragment.
     */
    private val viewModel: SettingsFragmentViewModel by activityViewModels()

    companion object {
        // The when is an expression over the enum, so it must cover every TimeOfDay constant to
        // compile. Resolving the string goes through fragment.resources, which throws if the
        // fragment is not attached to a context.
        fun partOfDayLabel(fragment: SettingsFragment, partOfDay: TimeOfDay): String {
            return when (partOfDay) {
                TimeOfDay.EARLY_MORNING -> R.string.early_morning
                TimeOfDay.MORNING -> R.string.morning
                TimeOfDay.AFTERNOON -> R.string.afternoon
            }.let { fragment.resources.getString(it) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A toast is shown only when the bundle holds true under "result"; a missing key falls
        // back to false and is ignored.
        setFragmentResultListener("request_key_rate_us") { _, result ->
            if (result.getBoolean("result", false)) {
                Toast.makeText(requireContext(), "Rate us", Toast.LENGTH_SHORT).show()
            }
        }
        binding.run {
            serviceStatusBar.run {
                setNavigationIcon(R.drawable.ic_hamburger_fix)
            }
            cardDates.setOnClickListener(RestoreNavClickListener(1, this@SettingsFragment))
            cardAlroTec.setOnClickListener(DispatchClickListener(this@SettingsFragment, 1))
            cardBooking.setOnClickListener(RouterClickListener(this@SettingsFragment, 1))

            // repeatOnLifecycle on the view's lifecycle stops collection when the view drops below
            // STARTED and restarts it on return, so binding views are touched only while they
            // exist.
            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.summaryFlow.collect { summary ->
                        val panel1Finished = summary.datesStepFinished
                        // A finished step hides its number and shows its icon instead, and selects
                        // both of its ticks so their selected-state appearance applies.
                        panel1Number.isGone = panel1Finished
                        panel1Icon.isVisible = panel1Finished
                        tickDateRange.isSelected = panel1Finished
                        tickMinimalGap.isSelected = panel1Finished

                        val panel2Finished = summary.alroTecStepFinished

                        panel2Number.isGone = panel2Finished
                        panel2Icon.isVisible = panel2Finished
                        tickPartOfDay.isSelected = panel2Finished
                        tickAlroTec.isSelected = panel2Finished

                        val panel3Finished = summary.bookingStepFinished

                        panel3Number.isGone = panel3Finished
                        panel3Icon.isVisible = panel3Finished
                        tickBookingMode.isSelected = panel3Finished
                        tickSmsNotification.isSelected = panel3Finished

                        // The plain title is used only when all three steps are finished;
                        // otherwise the annotated "get started" text is styled.
                        title.text = if (panel1Finished && panel2Finished && panel3Finished) {
                            resources.getText(R.string.search_settings)
                        } else {
                            // Highlight the annotated parts of the text in the secondary colour
                            SpannableString.valueOf(resources.getText(R.string.get_started_in_3_steps)
                                ).apply {
                                // Finds every Annotation span carried by the string resource and
                                // overlays each range with a bold span in the secondary colour;
                                // the Annotation spans themselves are left in place.
                                getSpans(0, length, Annotation::class.java).forEach { span ->
                                    val spanStart = getSpanStart(span)
                                    val spanEnd = getSpanEnd(span)
                                    setSpan(
                                        TypefaceColorSpan(
                                            null, resources.getColor(
                                            R.color.secondary, null
                                        ), BOLD
                                        ), spanStart, spanEnd,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }
                        }

                        // gap both picks the plural form and fills the number, e.g. 1 selects the
                        // singular form and 3 the plural form, each showing its count.
                        summary.minimalGap.also { gap ->
                            textValueMinimalGap.text = resources.getQuantityString(
                                R.plurals.x_days, gap, gap
                            )
                        }

                        textValueDateRange.text = resources.getString(
                            if (summary.isDateRangeMultiple) R.string.multiple else R.string.single
                        )

                        val partOfDays = summary.tods.run {
                            // With three entries the text collapses to a range, e.g. "Early
                            // morning - Afternoon". Otherwise the labels are joined with ", " in
                            // list order, and an empty list gives an empty string.
                            if (size == 3) {
                                "${partOfDayLabel(
                                    this@SettingsFragment,
                                    TimeOfDay.EARLY_MORNING
                                )} - ${partOfDayLabel(this@SettingsFragment, TimeOfDay.AFTERNOON)}"
                            } else {
                                joinToString(", ") { partOfDay ->
                                    partOfDayLabel(this@SettingsFragment, partOfDay)
                                }
                            }
                        }
                        textPartOfDay.text = partOfDays

                        // The pair's first and second values fill the two placeholders of XofY in
                        // that order.
                        textValueAlroTec.text = summary.alroTec.let {
                            resources.getString(R.string.XofY, it.first, it.second)
                        }
                        // Shows only whether step 2 is finished, not which parts of day are
                        // chosen.
                        textValuePartOfDay.text = resources.getString(
                            if (panel2Finished) R.string.set else R.string.notset
                        )
                        textValueBookingMode.text = resources.getString(
                            if (summary.isBookingModeAuto) R.string.auto else R.string.manual
                        )
                        textValueSmsNotification.text = resources.getString(
                            if (summary.isSmsNotificationOn) R.string.on else R.string.off
                        )
                    }
                }
            }
        }
    }

    /**
     * Reads binding on every access, so it is valid only while the view exists.
     */
    override val statusView: ViewGroup get() = binding.serviceStatusBar

}
