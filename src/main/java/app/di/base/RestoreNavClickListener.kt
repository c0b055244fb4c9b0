/*
 * Handles clicks for three screens chosen by kind: restoring purchases from the paywall, opening
 * date-range settings from the settings tab, and opening the date-range picker.
 */
package app.di.base

import app.support2.navigateSafeFromActivity
import androidx.fragment.app.Fragment

class RestoreNavClickListener(
    val kind: Int,
    val target: Fragment
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        // Kinds above 1 take the else branch, and the target must be the fragment type that branch
        // casts to.
        when (kind) {
            0 -> {
                val targetFragment = target as uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragment
                val vm = targetFragment.viewModel
                val activity = targetFragment.requireActivity()
                // The restore is passed as a lambda so the view model's paywall flow runs it,
                // labelled with the source "restorePurchase".
                vm.startPaywallFlow(activity, "restorePurchase", { restorePurchasesLambda(vm) })
            }
            1 -> {
                val targetFragment = target as uk.syroza.cancellations.ui.main.tabs.settings.SettingsFragment
                targetFragment.navigateSafeFromActivity(uk.syroza.cancellations.R.id.action_global_settings_to_date_range)
            }
            else -> {
                val targetFragment = target as uk.syroza.cancellations.ui.main.tabs.settings.dates.DateRangesSettingsFragment
                targetFragment.showDateRangePicker(null)
            }
        }
    }
}
