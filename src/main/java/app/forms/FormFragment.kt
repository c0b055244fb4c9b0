/*
 * Base for form screens that guard leaving with a confirmation dialog and show view-model errors
 * in a red-tinted snackbar. Subclasses supply the view model. The toolbar's back icon opens the
 * dialog, and so does the system back press while the validity flow emits true. The dialog's Yes
 * button then navigates up.
 */
package app.forms

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.status.StatusFragment
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import kotlinx.coroutines.launch
import uk.syroza.cancellations.R

abstract class FormFragment(
  @LayoutRes
  contentLayoutId: Int,
) : StatusFragment(contentLayoutId) {

  /**
   * Made on each use, on the current view, because requireView() throws until the view exists.
   */
  protected val errorSnackbar: Snackbar get() = run {
    // Tints the snackbar's own view and colours its message text, so every message shown through
    // this property has the validation error look.
    Snackbar.make(requireView(), R.string.error, Snackbar.LENGTH_SHORT).apply {
      val backgroundColor = ColorStateList.valueOf(
        ResourcesCompat.getColor(resources, R.color.validation_error_background, null)
      )

      view.backgroundTintList = backgroundColor

      val foregroundColor = ResourcesCompat.getColor(resources, R.color.validation_error_text, null)

      ((view as ViewGroup).getChildAt(SNACKBAR_CONTENT_INDEX) as SnackbarContentLayout)
          .messageView
          .setTextColor(foregroundColor)
    }
  }

  abstract val viewModel: FormViewModel

  /**
   * Starts enabled, so back presses are caught from attach until the validity flow first emits
   * false.
   */
  val backPressCallback = BackPressCallback()

  inner class BackPressCallback : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      showLeaveConfirmation()
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    (statusView as Toolbar).apply {
      setNavigationIcon(R.drawable.ic_back_thin)

      // The toolbar icon opens the dialog whatever the callback's enabled state.
      setNavigationOnClickListener {
        showLeaveConfirmation()
      }
    }

    viewLifecycleOwner.lifecycleScope.launch {
      viewModel.messages.collect {
        // Clearing the state lets the same resource id fire again, since a state flow skips a
        // value equal to its current one.
        viewModel.messageState.value = null

        errorSnackbar
            .setText(it)
            .show()
      }
    }

    // Back presses ask for confirmation only while this flow emits true.
    val formValidity = viewModel.observeValidity()

    lifecycleScope.launch {
      // Collection stops below STARTED and restarts on each start, so the callback follows the
      // latest validity.
      viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
        formValidity.collect {
          backPressCallback.isEnabled = it
        }
      }
    }
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Bound to this fragment's lifecycle, so the dispatcher drops the callback when the fragment
    // is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(this, backPressCallback)
  }

  fun showLeaveConfirmation() {
    MaterialAlertDialogBuilder(requireContext()).apply {
      setMessage(R.string.are_you_sure_you_want_to_leave_without_saving)
      setPositiveButton("Yes", LeaveDialogClickListener(this@FormFragment))
      setNegativeButton("No") { _, _ -> }
    }.show()
  }

  companion object {
    /**
     * The snackbar view's first child must be a SnackbarContentLayout, or the cast in
     * errorSnackbar throws.
     */
    const val SNACKBAR_CONTENT_INDEX = 0
  }

}
