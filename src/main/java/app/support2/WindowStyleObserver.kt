/*
 * Ties edge-to-edge layout to the fragment's lifecycle: the window's decor fits the system windows
 * while resumed and draws behind them once paused.
 */
package app.support2

import androidx.core.view.WindowCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

@Suppress("deprecation")
internal class WindowStyleObserver(private val fragment: Fragment) : DefaultLifecycleObserver {
    override fun onPause(owner: LifecycleOwner) {
        WindowCompat.setDecorFitsSystemWindows(fragment.requireActivity().window, false)
    }

    override fun onResume(owner: LifecycleOwner) {
        WindowCompat.setDecorFitsSystemWindows(fragment.requireActivity().window, true)
    }
}
