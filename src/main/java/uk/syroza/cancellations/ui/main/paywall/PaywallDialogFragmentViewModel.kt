/*
 * Supplies a paywall dialog with the product to offer and with entry to the purchase flow. The
 * product flow starts eagerly in viewModelScope and loads a product for a placement chosen by the
 * seasonal check. It keeps retrying until a load succeeds, emitting null after each failure.
 * startPaywallFlow hands the purchase work to accessCheckLambda unless busy is already set, and
 * paywallEvents is exposed read-only as sharedPaywallEvents.
 */
package uk.syroza.cancellations.ui.main.paywall

import base.BaseViewModel
import billing.adapty.PaywallLoader
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywallProduct
import android.app.Activity
import app.di.base.accessCheckLambda
import com.adapty.models.AdaptyProfile
import preferences.AppPreferences
import settings.SettingsRepository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.time.LocalDate
import java.time.Month
import java.time.ZoneId

class PaywallDialogFragmentViewModel(
    preferencesManager: AppPreferences,
    settingsRepository: SettingsRepository,
) : BaseViewModel() {

    /**
     * Has no replay or buffer, so a value emitted while nothing collects is dropped, and emit
     * suspends until current subscribers take it.
     */
    val paywallEvents: MutableSharedFlow<Boolean?> = MutableSharedFlow()
    val sharedPaywallEvents = paywallEvents.asSharedFlow()

    val product: StateFlow<AdaptyPaywallProduct?> = flow {
        var product: AdaptyPaywallProduct? = loadPaywallProduct()

        // Retries run back to back with no delay, and the loop stops only after a non-null product
        // has been emitted, so that product stays the final value.
        while (true) {
            emit(product)
            if (product != null) {
                break
            }

            product = loadPaywallProduct()
        }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    val busy = MutableStateFlow(false)

    internal val isBusy = busy.asStateFlow()

    private suspend fun loadPaywallProduct(): AdaptyPaywallProduct? {
        // The IO dispatcher is only looked up; loading runs in the caller's context
        Dispatchers.IO
        return try {
            val placement = if (isChristmasPeriod()) "ChristmasPlacementAndroid" else "DefaultAndroidPlacement"
            val paylwall = PaywallLoader.loadPaywallAndProducts(placement)

            Adapty.logShowPaywall(paylwall.second)

            paylwall.first
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun startPaywallFlow(
        activity: Activity,
        screenName: String,
        successCallback: suspend () -> AdaptyProfile?,
    ) {
        // Returns without launching while busy is set, so no second flow is started from here.
        if (busy.value) {
            return
        }

        viewModelScope.launch {
            accessCheckLambda(
                viewModel = this@PaywallDialogFragmentViewModel,
                function = successCallback,
                activity = activity,
                source = screenName
            )
        }
    }

    companion object {

        fun isChristmasPeriod(): Boolean {
            val christmasStart = LocalDate.of(2024, Month.DECEMBER, 16)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val christmasEnd = LocalDate.of(2025, Month.JANUARY, 2)
                .atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            val now = System.currentTimeMillis()
            // Both bounds are local midnight, so the range excludes the exact start millisecond
            // and the whole end day.
            return now in (christmasStart + 1) until christmasEnd
        }
    }
}
