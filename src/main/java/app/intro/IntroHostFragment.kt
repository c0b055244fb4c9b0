/*
 * Shows a full-screen dialog whose ViewPager2 holds two intro pages, with swiping turned off so
 * pages only advance through showNextPage, which closes the dialog after the last page. Both
 * cancel and dismiss post the fragment result KEY_DIALOG with KEY_RESULT true. onCreate marks the
 * intro as shown 200 ms after creation. IntroHostBindingFactory looks up the pager view and fails
 * at once if the layout lacks it.
 */
package app.intro

import app.support.ViewFinder
import base.BaseDialogFragment
import preferences.AppPreferences

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import by.kirich1409.viewbindingdelegate.viewBinding

import uk.syroza.cancellations.R
import app.viewbinding.PagerBinding

class IntroHostFragment : BaseDialogFragment(R.layout.fragment_intro_host) {

    private val binding by viewBinding(IntroHostBindingFactory())

    lateinit var preferencesManager: AppPreferences

    /**
     * Done here because the dialog and its window exist by onStart; the white background and
     * MATCH_PARENT size make the dialog fill the screen.
     */
    override fun onStart() {
        super.onStart()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.pager.apply {
            isUserInputEnabled = false
            adapter = IntroPagerAdapter(childFragmentManager, lifecycle)
        }
    }

    class IntroPagerAdapter(
        fragmentManager: FragmentManager,
        lifecycle: Lifecycle
    ) : FragmentStateAdapter(fragmentManager, lifecycle) {
        private val pages = listOf(IntroPage1Fragment(), IntroPage2Fragment())

        override fun getItemCount(): Int {
            return pages.size
        }

        override fun createFragment(position: Int): Fragment {
            return pages[position]
        }

    }

    fun showNextPage() {
        binding.pager.run {
            // With two pages, the check on page 0 is 0 < 1, so the pager moves to page 1 without
            // animation; on page 1, 1 < 1 fails and the dialog is dismissed. A missing adapter
            // counts as zero items, so it dismisses too.
            if (currentItem < (adapter?.itemCount ?: 0) - 1)
                setCurrentItem(currentItem + 1, false)
            else
                dismiss()
        }
    }


    override fun onCancel(dialog: DialogInterface) {
        setFragmentResult("KEY_DIALOG", bundleOf("KEY_RESULT" to true))
    }

    override fun onDismiss(dialog: DialogInterface) {
        setFragmentResult("KEY_DIALOG", bundleOf("KEY_RESULT" to true))
        super.onDismiss(dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The coroutine runs in the fragment's lifecycle scope, so if the fragment is destroyed
        // within the 200 ms the flag is not set.
        lifecycleScope.launch {
            delay(200)
            preferencesManager.introShown.setValue(true)
        }
    }

    private class IntroHostBindingFactory : (View) -> PagerBinding {
        override fun invoke(view: View): PagerBinding {
            val pager = ViewFinder.findChildViewById(view, R.id.viewpager) as ViewPager2?
                ?: throw NullPointerException(
                    "Missing required view with ID: ".plus(view.resources.getResourceName(R.id.viewpager))
                )
            return PagerBinding(view as FrameLayout, pager)
        }
    }
}
