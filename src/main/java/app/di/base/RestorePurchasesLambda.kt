/*
 * Restores purchases through Adapty, tells the paywall whether premium access is active, then
 * emits null and returns the restored profile.
 */
package app.di.base

suspend fun restorePurchasesLambda(viewModel: uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragmentViewModel): com.adapty.models.AdaptyProfile {
    val result = kotlinx.coroutines.suspendCancellableCoroutine<com.adapty.models.AdaptyProfile> { continuation ->
        com.adapty.Adapty.restorePurchases(billing.adapty.SecondProfileCallback<Any?>(continuation))
    }
    val access = result.accessLevels["premium"]
    // A missing premium entry counts as not passed.
    val passed = access?.isActive == true
    viewModel.paywallEvents.emit(passed)
    viewModel.paywallEvents.emit(null)
    return result
}
