package app.intro

import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

/**
 * Click handler whose [kind] picks the action: 0 moves the parent intro pager of [fragment] to its next page,
 * any other value dismisses [fragment] as a dialog.
 */
class IntroPage1ClickListener(
    private val kind: Int,
    private val fragment: Fragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // Kind 0 needs fragment to be an IntroPage1Fragment whose parent is IntroHostFragment,
            // or a cast throws.
            0 -> ((fragment as IntroPage1Fragment).parentFragment as IntroHostFragment).showNextPage()
            else -> (fragment as DialogFragment).dismiss()
        }
    }
}
