/*
 * Shows a feedback form with a name, email, message and send button. onViewCreated wires a focus
 * listener and a click listener to the form. submitJob collects submitFlow and updates the send
 * button, progress indicator and snackbars for each emitted status. It navigates back on success.
 */
package uk.syroza.cancellations.ui.feedback

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import app.network.Resource
import androidx.navigation.fragment.findNavController
import app.support2.setBackNavigation
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import app.viewbinding.FeedbackFormBinding
import base.BaseFragment
import feedback.ErrorClearingFocusListener
import feedback.SubmitClickListener
import feedback.submitFlow
import uk.syroza.cancellations.R

class FeedbackFragment :
  BaseFragment(R.layout.fragment_contact_us) {

  private val binding: FeedbackFormBinding by viewBinding(FeedbackFormBinding::bind)

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The change applies to the whole activity window, not just this fragment, and it pans the
    // content rather than resizing it when the keyboard opens.
    requireActivity().window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
    setBackNavigation(binding.toolbar)
    binding.editEmail.onFocusChangeListener = ErrorClearingFocusListener(binding)
    binding.btnSend.setOnClickListener(SubmitClickListener(binding, this))
  }

  /**
   * Suspends until the flow completes, so it must be called from a coroutine. The name and message
   * are read once from the binding parameter, while the UI updates go through this fragment's
   * binding.
   */
  suspend fun submitJob(email: String, binding: FeedbackFormBinding) {
    submitFlow(
        viewModel,
        email,
        binding.editName.text.toString(),
        binding.editMessage.text.toString()
    ).collect { response ->

      val isSending = response.status == Resource.Status.LOADING
      with(this.binding) {
        // During LOADING the button is blanked and disabled and the progress indicator is shown.
        // Any other status restores them.
        btnSend.text = if (isSending) "" else resources.getString(R.string.send_message)
        btnSend.isEnabled = !isSending
        progress.isVisible = isSending
      }
      when(response.status) {
        Resource.Status.SUCCESS -> {
          Snackbar.make(this.binding.root, R.string.your_message_was_successfully_sent, Snackbar.LENGTH_SHORT).show()
          // The snackbar is attached to this view before the fragment is popped.
          findNavController().navigateUp()
        }
        Resource.Status.ERROR -> {
          val snackBar = Snackbar.make(requireView(), R.string.error_network, Snackbar.LENGTH_SHORT)
          val colorStateList = ColorStateList.valueOf(resources.getColor(R.color.validation_error_background, null))
          val view = snackBar.view as ViewGroup
          view.backgroundTintList = colorStateList
          // This relies on the snackbar's first child being a SnackbarContentLayout, and the cast
          // throws otherwise.
          val textView = (view.getChildAt(0) as SnackbarContentLayout).messageView
          textView.setTextColor(resources.getColor(R.color.validation_error_text, null))
          snackBar.show()
        }
        else -> Unit
      }
    }
  }

  /**
   * This is created lazily, on first access inside submitJob.
   */
  private val viewModel: FeedbackFragmentViewModel by viewModels()
}
