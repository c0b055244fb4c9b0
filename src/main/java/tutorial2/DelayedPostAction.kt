/*
 * Posts one runnable to the container straight away, then a PostDelayedAction built from 2, the
 * fragment and the binding.
 */
package tutorial2

import app.ui.util.PostDelayedAction
import app.viewbinding.BookingSettingsBinding

class DelayedPostAction(
    private val binding: BookingSettingsBinding,
    private val fragment: BookingSettingsTutorialFragment
) : () -> Unit {
    override fun invoke() {
        binding.container.post(androidx.activity.m_2(binding, 5))
        // Both runnables go to the container's queue, so the plain post runs first and this one
        // about 200 ms later.
        binding.container.postDelayed(PostDelayedAction(2, fragment, binding), 200)
    }
}
