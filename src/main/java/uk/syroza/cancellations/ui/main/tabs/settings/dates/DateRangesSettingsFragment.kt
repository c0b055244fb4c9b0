/*
 * Drives the date-ranges settings screen: it binds views through BindingFunction, mirrors three
 * view-model flows (date ranges, day offset and search switch state) into the UI, and feeds user
 * input back into the view model. The minimal-gap value is typed into a backing edit field,
 * clamped to 1–30 and emitted into daysOffsetFlow, whose distinct stream then rewrites the visible
 * label. Date ranges are added or edited through a single MaterialDatePicker, whose confirm
 * callback rewrites dateRangesFlow and then launches saveDateRanges. searchPastDatesState both
 * sets the switch and decides whether the picker caps the latest selectable date.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.dates

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.util.component1
import androidx.core.util.component2
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.viewModelScope
import app.di.base.RouterClickListener
import app.forms.FormFragment
import app.support2.DateUtils.isEpochZero
import app.support2.enforceAdjustResize
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import uk.syroza.cancellations.R
import uk.syroza.cancellations.data.model.DateRange
import app.support2.WindowStyleObserver
import ui.main.MainDialogClickListener

class DateRangesSettingsFragment
:   FormFragment(R.layout.fragment_date_ranges_settings)
{

    // The delegate builds the binding from the fragment's view with BindingFunction, so binding
    // members can only be reached while that view exists.
    val binding by viewBinding(BindingFunction)

    override val viewModel: DateRangesSettingsFragmentViewModel by viewModels()

    // Adapter and other things
    private val adapter: DateRangeAdapter by lazy { DateRangeAdapter(FragmentDateRangeActions(this)) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(WindowStyleObserver(this))
    }

    override val statusView: ViewGroup get() = binding.toolbar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the callback reports true, the save button is disabled and made fully transparent,
        // so it can be neither seen nor tapped; false restores both.
        enforceAdjustResize { atBottom ->
            binding.btnSaveSettings.run {
                isEnabled = atBottom.not()
                alpha = if (atBottom) 0f else 1f
            }
        }

        binding.btnSaveSettings.setOnClickListener(RouterClickListener(this, 2))

        // Move the input focus to the hidden days field
        binding.textValueMinimalGap.setOnClickListener {
            binding.editBackingProperty.requestFocus()
            // The keyboard is requested only after focus moves, because it attaches to the focused
            // field; if no InputMethodManager is returned the keyboard is simply not shown.
            ContextCompat.getSystemService(requireContext(), InputMethodManager::class.java)
                ?.showSoftInput(binding.editBackingProperty, InputMethodManager.SHOW_IMPLICIT)
        }

        binding.editBackingProperty.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // no op
            }
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

                var textToProcess = text
                // Assign 0 when backspace on 1
                if (text.isNullOrEmpty() && before == 1) {
                    // Deleting a single character to leave empty text reports before as 1; turning
                    // that into "0" lets the clamp below yield 1 instead of keeping the old value,
                    // e.g. backspacing "7" gives 1.
                    textToProcess = "0"
                }

                val viewModel = this@DateRangesSettingsFragment.viewModel
                // Empty or unparsable text falls back to the current daysOffsetFlow value, so a
                // bad keystroke leaves the offset unchanged; e.g. "12a" throws
                // NumberFormatException and keeps the previous number.
                val validatedInt: Int = if (!textToProcess.isNullOrEmpty()) {
                    try {
                        textToProcess.toString().trim().toInt()
                    } catch (nfe: NumberFormatException) {
                        viewModel.daysOffsetFlow.value
                    }
                } else {
                    viewModel.daysOffsetFlow.value
                }
                // Example: typing "45" yields 45, clamped to 30, and "0" yields 1; the edit field
                // text is not rewritten, only the flow receives the clamped value.
                val clamped = validatedInt.coerceIn(1, 30)
                // Emitting in the view model's scope lets the value land even if the fragment's
                // view is torn down meanwhile.
                viewModel.viewModelScope.launch { viewModel.daysOffsetFlow.emit(clamped) }
            }
            override fun afterTextChanged(editable: Editable?) {
                // no op
            }
        })

        // Clicks on the search switch are handled here instead of by the switch itself
        // The switch is never toggled directly; it flips only when searchPastDatesState emits
        // and the collector below sets isChecked.
        binding.switchClickStealer.setOnClickListener(MainDialogClickListener(2, this))

        binding.textAddMoreDates.setOnClickListener {
            // A null range opens the picker in add mode.
            showDateRangePicker(null)
        }

        // Setup recycler
        binding.recyclerDateRanges.adapter = adapter

        // Collect events
        val dateRanges = viewModel.distinctDateRanges
        lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the view falls below STARTED and restarts on
            // return, so submitList only runs while the view is visible.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dateRanges.collect { adapter.submitList(it) }
            }
        }

        val daysOffset = viewModel.distinctDaysOffset
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                daysOffset.collect {
                    // The offset is passed both as the plural quantity and as the format argument,
                    // so the chosen wording and the number shown always agree.
                    binding
                        .textValueMinimalGap
                        .text = resources.getQuantityString(R.plurals.x_days_from_today, it, it)
                }
            }
        }

        // The test-date hint shows once, the first time the screen opens.
        lifecycleScope.launch(block = TestDateHintLambda(this))

        val searchState = viewModel.searchPastDatesState
        lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                searchState.collect {
                    binding.switchEnableSearch.run {
                        isChecked = it
                    }
                }
            }
        }
    }

    // Opens the range picker to edit the given range, or to add a new one when range is null; the
    // confirm handler chooses between replacing and adding by that same argument.
    fun showDateRangePicker(range: DateRange?) {

        // Get the presented picker fragment if existing
        val existing = parentFragmentManager.findFragmentByTag("single_date_range_picker")

        // Dont build new if we are presenting the existing
        if (existing != null) return

        // Latest selectable date, only enforced while search is switched off
        val pickerEndBound = if (viewModel.searchPastDatesState.value.not()) {
            // With search off and a date present in datesState, that date becomes the upper bound;
            // otherwise only the lower bound of today applies.
            viewModel.datesState.value?.date
        } else {
            null
        }

        // Default to now
        val fromMillis = (range?.start ?: Clock.System.now()).toEpochMilliseconds()
        // When editing, the picker opens on the range's own start and end; when adding, both ends
        // are the current instant, giving a selection of today alone.
        val toMillis = (range?.end ?: Clock.System.now()).toEpochMilliseconds()

        val instance = MaterialDatePicker.Builder.dateRangePicker().apply {
            // Set the constraints
            setCalendarConstraints(
                with(CalendarConstraints.Builder()) {
                    // allOf accepts a day only if every validator does: from today onward and,
                    // when pickerEndBound is set, up to that point; listOfNotNull drops the
                    // backward validator when there is no bound.
                    setValidator(
                        CompositeDateValidator.allOf(
                            listOfNotNull<CalendarConstraints.DateValidator>(
                                DateValidatorPointForward.now(),
                                pickerEndBound?.let { DateValidatorPointBackward.before(it.toEpochMilli()) }
                            )
                        )
                    )
                    build()
                }
            )

            // Set the initial active range
            setSelection(Pair(fromMillis, toMillis))
        }.build()

        val fragment = this
        // The listener captures range, so each picker instance remembers whether it was opened for
        // editing or for adding.
        instance.addOnPositiveButtonClickListener { selection ->

            // Pick up new start and end dates
            val (millisFrom, millisTo) = selection
            // The picker reports the selection as a Pair of epoch milliseconds, unpacked above
            // with the androidx component functions.
            val newStart = Instant.fromEpochMilliseconds(millisFrom)
            val newEnd = Instant.fromEpochMilliseconds(millisTo)

            val newRange = DateRange(
                start = newStart,
                end = newEnd,
            )

            // Day picker returned back with changed dates, update datasource
            if (range != null) {
                // replace in state flow
                fragment
                    .viewModel
                    .dateRangesFlow
                    .update {
                        val list = it.toMutableList()
                        // The original range is found by equality and replaced by a copy with the
                        // new start and end, so any other fields of that range stay as they were.
                        val index = list.indexOf(range)
                        val editedRange = range.copy(start = newRange.start, end = newRange.end)
                        list[index] = editedRange
                        list
                    }
            } else {
                // Add new to data set
                fragment
                    .viewModel
                    .dateRangesFlow
                    .update {
                        val list = it.toMutableList()
                        // The list is expected to hold at least one entry; a first entry whose
                        // start is the epoch zero counts as an empty slot and is overwritten
                        // instead of having the new range added beside it.
                        val first = list.first()
                        // Check if date target is full
                        if (first.start.isEpochZero()) {
                            list[0] = newRange
                        } else {
                            list.add(newRange)
                        }
                        list
                    }
            }

            // Saving is launched after update has returned, so saveDateRanges sees the edited
            // list; it runs in the fragment's lifecycleScope and is cancelled with it.
            fragment.lifecycleScope.launch {
                fragment.viewModel.saveDateRanges()
            }
        }
        // This tag matches the lookup at the top of the method, which is what blocks a second
        // picker while this one is shown.
        instance.show(parentFragmentManager, "single_date_range_picker")
    }
}
