/*
 * Shows a searchable list of centres loaded by a view model, and sends the item the adapter
 * reports back to the previous screen as a fragment result before popping the back stack. Entries
 * to exclude arrive as a semicolon-separated navigation argument, which is set on the injected
 * factory before the view model is created. Text typed into the search field is trimmed and passed
 * to the view model as a query. The view model's centres flow drives the progress bar and the list
 * contents while the view is at least STARTED.
 */
package uk.syroza.cancellations.ui.main.tabs.settings.alrotec.list

import alrotec.list.SysaTroAdapter
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.res.ResourcesCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.Resource
import by.kirich1409.viewbindingdelegate.viewBinding
import javax.inject.Inject
import kotlinx.coroutines.launch
import base.BaseFragment
import app.quaveno.AlroTecListFragmentArgs
import app.quaveno.AlroTecListViewModel
import app.quaveno.AlroTecListViewModelFactory
import uk.syroza.cancellations.R
import uk.syroza.cancellations.databinding.FragmentAlroTecListBinding
import app.support2.InputMethodHelper
import app.support2.KeyboardHidingScrollListener
import app.support2.setBackNavigation

class AlroTecListFragment : BaseFragment(R.layout.fragment_test_centres_list) {

    @Inject
    lateinit var factory: AlroTecListViewModelFactory

    @Inject
    lateinit var inputMethodHelper: InputMethodHelper

    private val args: AlroTecListFragmentArgs by navArgs()
    private val binding by viewBinding(FragmentAlroTecListBinding::bind)

    private val viewModel by viewModels<AlroTecListViewModel> {
        // The factory is configured inside this lambda because it runs only when the view model is
        // first created, so the exclusions must be set before the factory is returned; for example
        // "a;b" becomes ["a", "b"].
        factory.excludedCentres = args.listOfExceptions.split(";")
        factory
    }

    private val inputMethodManager by lazy {
        requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    }
    private val adapter: SysaTroAdapter by lazy {
        // The receiving screen must listen on this exact request key and read the value under
        // "value_key_selected_test_centre"; popping right after the result is set returns the user
        // to that screen.
        SysaTroAdapter {
            setFragmentResult(
                "request_key_selected_test_centre",
                bundleOf("value_key_selected_test_centre" to it)
            )
            findNavController().popBackStack()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setBackNavigation(toolbar = binding.toolbar)
        setupRecycler()
        setupFieldText()
        bindObservers()
    }

    private fun setupRecycler() {
        with(binding.recycler) {
            adapter = this@AlroTecListFragment.adapter
            val itemDecorator = DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL)
            // The !! throws if the divider drawable cannot be loaded.
            itemDecorator.setDrawable(
                ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.divider,
                    null
                )!!
            )
            addItemDecoration(itemDecorator)
            layoutManager = LinearLayoutManager(requireActivity())
            addOnScrollListener(
                KeyboardHidingScrollListener(
                    inputMethodHelper,
                    this
                )
            )

        }
    }

    private fun setupFieldText() {
        binding.editSysaTro.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every keystroke triggers a search, and trimming makes "  x " and "x" the same
                // query.
                viewModel.searchByQuery(text = s.toString().trim())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun bindObservers() {
        val centres = viewModel.centres
        lifecycleScope.launch {
            // Collection stops when the view drops below STARTED and starts again on return, so
            // the flow is collected anew on each start.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                centres.collect {
                    // For any status other than LOADING the list is shown, but only SUCCESS
                    // replaces its contents, so other statuses leave the previous items on screen.
                    val isLoading = it.status == Resource.Status.LOADING
                    binding.progress.isVisible = isLoading
                    binding.recycler.isVisible = isLoading.not()
                    if (it.status == Resource.Status.SUCCESS) {
                        // This callback runs once the new list is committed; it jumps to the top
                        // only while the search field is empty, such as after a query is cleared.
                        adapter.submitList(it.data) {
                            if (binding.editSysaTro.text.isNullOrEmpty())
                                binding.recycler.scrollToPosition(0)
                        }
                    }
                }
            }
        }
    }

}
