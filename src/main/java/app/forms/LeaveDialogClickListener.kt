/*
 * Handles the leave dialog's Yes button by navigating up.
 */
package app.forms

import android.content.DialogInterface
import androidx.navigation.fragment.findNavController

class LeaveDialogClickListener(private val fragment: FormFragment) : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, which: Int) {
    with(fragment) {
      // Disabled first, so a back press while leaving is not caught by the confirmation callback.
      backPressCallback.isEnabled = false
      findNavController().navigateUp()
    }
  }
}
