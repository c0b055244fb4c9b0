/*
 * Click listener that hands a tap to its parent, which must be a different class depending on
 * type. A parent of the wrong class fails with ClassCastException only when the view is clicked,
 * not when the listener is built.
 */
package ratings

import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.bookings.HeaderHolder

internal class DialogClickHandler(
  private val parent: Any,
  private val type: Int
) : View.OnClickListener {
  override fun onClick(view: View?) {
    // Type 0 posts a negative result, then dismisses; any other type requires a HeaderHolder parent.
    when (type) {
      0 -> {
        val dialog = parent as RateMotivatorDialog
        // A fragment result listener registered under REQUEST_KEY receives false under resultKey.
        dialog.setFragmentResult(
          RateMotivatorDialog.REQUEST_KEY,
          bundleOf(
            RateMotivatorDialog.resultKey to RateMotivatorDialog.negativeResult
          )
        )

        dialog.dismiss()
      }
      else -> {
        (parent as HeaderHolder).onClick()
      }
    }
  }
}
