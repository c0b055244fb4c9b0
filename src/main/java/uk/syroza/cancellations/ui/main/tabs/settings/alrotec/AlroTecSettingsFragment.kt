/*
 * Builds a settings form with three time-of-day toggles, a centres list and a save button. Toggle
 * and save taps go to listener objects that are handed this fragment. Centre edits arrive from a
 * fragment result and from the adapter's callbacks, and both rewrite the view model's mutable
 * centres flow. Two coroutines push each new centres list into the adapter and each time-range
 * state into the toggles. Adding a centre navigates on with the current centres joined into one
 * string.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.alrotec

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import app.sysatro.ui.CentreAdapterCallbacks
import app.sysatro.ui.SysaTro
import app.sysatro.ui.SysaTroAdapter
import databinding.FragmentTestCentresSettingsBinding
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import notifications.adapter.DelegatingClickListener
import time.TimeOfDay
import app.alrotec.EmitClickListener
import app.forms.FormFragment
import app.alrotec.SwitchClickListener
import app.alrotec.AlroTecToListAction
import app.alrotec.TimeRangeClickListener
import uk.syroza.cancellations.R

class AlroTecSettingsFragment :
    FormFragment(R.layout.fragment_test_centres_settings),
    CentreAdapterCallbacks {

    private val binding: FragmentTestCentresSettingsBinding by viewBinding(
        FragmentTestCentresSettingsBinding::bind
    )

    /**
     * Created on first use. It receives this fragment, which implements CentreAdapterCallbacks.
     */
    private val adapter by lazy {
        SysaTroAdapter(this)
    }

    override val statusView: ViewGroup
        get() = binding.toolbar

    override val viewModel: AlroTecSettingsFragmentViewModel by viewModels()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.run {

            timeRangeEarly.run {
                setTimeOfDay(TimeOfDay.EARLY_MORNING)
                setOnClickListener(TimeRangeClickListener(this@AlroTecSettingsFragment, timeRangeEarly))
            }

            timeRangeMorning.run {
                setTimeOfDay(TimeOfDay.MORNING)
                setOnClickListener(SwitchClickListener(0, this@AlroTecSettingsFragment, timeRangeMorning))
            }

            timeRangeAfternoon.run {
                setTimeOfDay(TimeOfDay.AFTERNOON)
                setOnClickListener(DelegatingClickListener(1, this@AlroTecSettingsFragment, timeRangeAfternoon))
            }

            val clickListener = EmitClickListener(this@AlroTecSettingsFragment)

            btnSaveSettings.setOnClickListener(clickListener)

            recycler.adapter = adapter

            recycler.layoutManager = LinearLayoutManager(requireContext())


            // A bundle without the string changes nothing. Otherwise the first entry whose centre
            // is null is replaced, so [A, null, null] plus B becomes [A, B, null].
            setFragmentResultListener(
                "request_key_selected_test_centre"
            ) { _, bundle ->
                bundle.getString("value_key_selected_test_centre")?.let { selectedCentre ->
                    // the selected centre takes the first empty slot
                    viewModel.mutableCentresFlow.update { centres ->
                        centres.toMutableList().apply {
                            set(indexOfFirst { it.centre == null }, SysaTro(selectedCentre))
                        }
                    }
                }
            }

            // Collection runs only while the view is at least STARTED and restarts on each start,
            // so the adapter receives the latest list again after returning to the screen.
            val centresFlow = viewModel.centresFlow
            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    centresFlow.collect { adapter.submitList(it) }
                }
            }

            val timeRangesFlow = viewModel.timesFlow
            lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    // Each emission sets all three toggles at once, so the view model's state, not
                    // the click, decides what is shown as checked.
                    timeRangesFlow.collect { state ->
                        binding.run {
                            timeRangeEarly.checked = state.isEarlyMorning
                            timeRangeMorning.checked = state.isMorning
                            timeRangeAfternoon.checked = state.isAfternoon
                        }
                    }
                }
            }


        }
    }

    /**
     * Empty slots are dropped and the remaining centres are joined with semicolons, so [A, B,
     * null] becomes "A;B". That string becomes the navigation action's argument.
     */
    override fun onAddCentreClicked() {
        viewModel.centresFlow.value.mapNotNull {
            it.centre
        }.joinToString(";").run {
            AlroTecToListAction(this)
        }.let(findNavController()::navigate)
    }

    override fun onCentreSelected(item: SysaTro) {
        // a removed centre leaves an empty slot at the end
        viewModel.mutableCentresFlow.update { centres ->
            centres.toMutableList().apply {
                // Only the first equal entry is removed. A null slot is appended only when
                // something was removed, so the list keeps its length: removing A from [A, B,
                // null] gives [B, null, null].
                if (remove(item)) {
                    add(SysaTro(null))
                }
            }
        }
    }

    companion object

}
