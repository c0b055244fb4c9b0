/*
 * Dialog with two click areas. Yes posts true under REQUEST_KEY, and "not really" posts false
 * through DialogClickHandler type 0; both then dismiss. Callers read the Boolean stored under
 * resultKey.
 */
package ratings

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import uk.syroza.cancellations.R
import uk.syroza.cancellations.databinding.DialogRateMotivatorBinding
import by.kirich1409.viewbindingdelegate.viewBinding

internal class RateMotivatorDialog : DialogFragment(R.layout.dialog_rate_motivator) {

  private val binding by viewBinding(DialogRateMotivatorBinding::bind)

  override fun onStart() {
    super.onStart()
    // The window is adjusted after super.onStart; a transparent background and match-parent size
    // let the layout fill the screen.
    dialog?.window?.apply {
      setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
      setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.viewYesClickArea.setOnClickListener {
      setFragmentResult(REQUEST_KEY, bundleOf(resultKey to true))
      dismiss()
    }
    binding.viewNotReallyClickArea.setOnClickListener(DialogClickHandler(this, 0))
  }

  companion object {
    /**
     * Shared with DialogClickHandler, so both click paths post to the same key with the same
     * result field.
     */
    const val REQUEST_KEY = "request_key_rate_us"
    const val resultKey = "result"
    const val negativeResult = false
  }
}
