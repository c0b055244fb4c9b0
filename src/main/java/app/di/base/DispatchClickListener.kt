/*
 * Dispatches a view click by an integer kind fixed at construction, casting the untyped target to
 * the type that kind expects.
 */
package app.di.base

import app.support2.navigateSafeFromActivity

class DispatchClickListener(
    val target: Any,
    val kind: Int
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        // Any kind other than 0 or 1 takes the tutorial branch, and a target of the wrong type
        // throws ClassCastException.
        when (kind) {
            0 -> (target as (android.view.View) -> Unit).let { fn ->
                fn(v)
            }
            1 -> {
                val targetFragment = target as uk.syroza.cancellations.ui.main.tabs.settings.SettingsFragment
                targetFragment.navigateSafeFromActivity(uk.syroza.cancellations.R.id.action_global_settings_to_test_centres)
            }
            else -> {
                val targetFragment = target as tutorial2.TutorialScreenFragment
                targetFragment.showNextHighlight()
            }
        }
    }
}
