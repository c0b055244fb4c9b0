/*
 * Routes a view click by integer kind: calling the target as a view function, navigating from
 * settings to booking, queuing a date-range save, or toggling the tutorial stop signal.
 */
package app.di.base

import app.runnables.DateRangesSaveTask
import app.support2.navigateSafeFromActivity

class RouterClickListener(
    val target: Any,
    val kind: Int
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        when (kind) {
            0 -> (target as (android.view.View) -> Unit).let { fn ->
                fn(v)
            }
            1 -> {
                val targetFragment = target as uk.syroza.cancellations.ui.main.tabs.settings.SettingsFragment
                targetFragment.navigateSafeFromActivity(uk.syroza.cancellations.R.id.action_global_settings_to_booking)
            }
            2 -> {
                val targetFragment = target as uk.syroza.cancellations.ui.main.tabs.settings.dates.DateRangesSettingsFragment
                // The save runs wherever actionEvents is collected, not inside this click handler.
                DateRangesSaveTask(targetFragment).let { action ->
                    targetFragment.actionEvents.tryEmit(action)
                }
            }
            else -> {
                val targetFragment = target as tutorial2.TutorialScreenFragment
                // The cast requires the tutorial screen to sit inside a TutorialHostFragment;
                // otherwise it throws.
                val parent = targetFragment.parentFragment as tutorial.TutorialHostFragment
                val flow = parent.stopSignal
                // Emits the inverse of the current value, so a false signal becomes true.
                flow.tryEmit(!flow.value)
            }
        }
    }
}
