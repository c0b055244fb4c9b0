package app.di.base

import billing.QueryPurchasesTask
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

suspend fun accessCheckLambda( // path: app/di/base/AccessCheckLambda
    viewModel: uk.syroza.cancellations.ui.main.paywall.PaywallDialogFragmentViewModel,
    function: suspend () -> com.adapty.models.AdaptyProfile?,
    activity: android.app.Activity,
    source: String
) {
    // busy is set true first. Every exit except the active-premium path resets it here, including
    // failures.
    try {
        viewModel.busy.emit(true)
        val profile = function()
        if (profile == null) {
            viewModel.busy.emit(false)
            return
        }
        val access = profile.accessLevels["premium"]
        if (access == null) {
            viewModel.busy.emit(false)
            return
        }
        if (access.isActive) {
            // Premium is active: the billing manager checks the purchase
            val productId = access.vendorProductId
            // Stays null when no subscription is recorded for the product.
            val originalId = profile.subscriptions[productId]?.vendorOriginalTransactionId
            // The activity must be a MainActivity to reach its billing manager.
            val billing = (activity as uk.syroza.cancellations.MainActivity).billingManager
            // The purchase flag is set and the backend told, with the subscription's transaction id, in
            // the app's scope: setting the flag closes the paywall and ends its view model's scope.
            val repository = billing.settingsRepository
            (repository.scope + repository.coroutineExceptionHandler).launch {
                settings.SetPaidLambda(true, repository, productId, originalId, source)(this)
            }
            val task = QueryPurchasesTask(billing, productId, source, originalId)
            billing.executeWhenConnected(task)
        } else {
            viewModel.busy.emit(false)
        }
    } catch (e: Exception) {
        viewModel.busy.emit(false)
        e.printStackTrace()
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e)
    }
}
