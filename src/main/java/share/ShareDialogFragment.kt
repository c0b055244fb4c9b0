/*
 * The dialog is built in onCreateDialog, so DialogFragment can recreate it after a configuration
 * change; one formatted text serves as both the message and the shared payload.
 */
package share

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import uk.syroza.cancellations.BuildConfig
import uk.syroza.cancellations.R

/**
 * Asks whether to share the app, then hands the share text to the system's share sheet.
 */
class ShareDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val text = getString(R.string.app_share_content, BuildConfig.VERSION_NAME, BuildConfig.VERSION_CODE.toString())
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.drawer_share)
            .setMessage(text)
            .setPositiveButton(R.string.drawer_share) { _, _ ->
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
                // A chooser is shown every time, so the user picks the target app rather than a
                // remembered default; its title is null.
                startActivity(Intent.createChooser(send, null))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
