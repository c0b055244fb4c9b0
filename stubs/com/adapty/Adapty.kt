// Stand-in for the Adapty SDK (io.adapty:android-sdk), which no registry serves. No store or Adapty server is
// reached: the profile is unpaid (no active "premium" access level), a purchase does not complete, and paywalls and
// products come from the small configuration below. Only a test's own call to setTestProfile makes it paid.
// Results are delivered at once, on the calling thread.
package com.adapty

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.annotation.VisibleForTesting
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyProfileParameters
import com.adapty.models.AdaptyPurchaseResult
import com.adapty.models.AdaptySubscriptionUpdateParameters
import com.adapty.utils.AdaptyLogLevel
import com.adapty.utils.AdaptyResult
import com.adapty.utils.ErrorCallback
import com.adapty.utils.ResultCallback
import java.math.BigDecimal

object Adapty {

    /** The configuration: the weekly subscription, and the offer the Christmas paywall carries. */
    private fun weekly(vararg offers: AdaptyPaywallProduct.SubscriptionOfferDetails) = AdaptyPaywallProduct(
        vendorProductId = "default_cancellation_sub",
        price = AdaptyPaywallProduct.Price(BigDecimal("4.99"), "£"),
        productDetails = AdaptyPaywallProduct.ProductDetails(offers.toList()),
    )

    private val paywalls = listOf(
        AdaptyPaywall("DefaultAndroidPlacement", listOf(weekly())),
        AdaptyPaywall(
            "ChristmasPlacementAndroid", listOf(
                weekly(
                    AdaptyPaywallProduct.SubscriptionOfferDetails(
                        "649-christmas",
                        AdaptyPaywallProduct.PricingPhases(listOf(AdaptyPaywallProduct.PricingPhase("£2.49")))
                    )
                )
            )
        ),
    ).associateBy { it.placementId }

    private var logLevel = AdaptyLogLevel.NONE

    /** Null until activate; each activation starts a new, unpaid profile. */
    private var profile: AdaptyProfile? = null

    fun activate(context: Context, appKey: String, observerMode: Boolean = false) {
        profile = AdaptyProfile(accessLevels = emptyMap(), subscriptions = emptyMap())
    }

    fun setLogLevel(level: AdaptyLogLevel) {
        logLevel = level
    }

    /** For tests only: the profile every later call answers with (e.g. one with an active "premium" level). */
    @VisibleForTesting
    fun setTestProfile(profile: AdaptyProfile) {
        this.profile = profile
    }

    fun getProfile(callback: ResultCallback<AdaptyProfile>) {
        answer(callback) { AdaptyResult.Success(it) }
    }

    fun updateProfile(params: AdaptyProfileParameters, callback: ErrorCallback) {
        // The params are ignored and nothing is sent; once activate has run, the callback gets
        // null. The SDK, by contrast, sends the profile parameters to Adapty's server.
        callback.onResult(notActivated())
    }

    fun identify(customerUserId: String, callback: ErrorCallback) {
        // The current access levels and subscriptions are kept under the new id. In the SDK,
        // identifying switches to the profile that Adapty's server holds for that customer user
        // id.
        profile = profile?.let { AdaptyProfile(it.accessLevels, it.subscriptions, customerUserId) }
        callback.onResult(notActivated())
    }

    fun getPaywall(placementId: String, callback: ResultCallback<AdaptyPaywall>) {
        answer(callback) {
            paywalls[placementId]?.let { AdaptyResult.Success(it) } ?: failure("No paywall for placement $placementId")
        }
    }

    fun getPaywallProducts(paywall: AdaptyPaywall, callback: ResultCallback<List<AdaptyPaywallProduct>>) {
        answer(callback) { AdaptyResult.Success(paywall.products) }
    }

    /** There is no Adapty server to tell that the paywall was shown. */
    fun logShowPaywall(paywall: AdaptyPaywall?) {
    }

    /**
     * There is no store to buy from: the purchase completes only where the profile (set by a test) already holds
     * an active access level from this product; otherwise it answers an error.
     */
    fun makePurchase(
        activity: Activity,
        product: AdaptyPaywallProduct,
        subscriptionUpdateParams: AdaptySubscriptionUpdateParameters?,
        isOfferPersonalized: Boolean,
        callback: ResultCallback<AdaptyPurchaseResult>,
    ) {
        answer(callback) { profile ->
            if (profile.accessLevels.values.any { it.isActive && it.vendorProductId == product.vendorProductId }) {
                AdaptyResult.Success(AdaptyPurchaseResult.Success(profile))
            } else {
                failure("The purchase of ${product.vendorProductId} did not complete: no store is reachable")
            }
        }
    }

    /** Nothing was bought from a store, so restoring answers the profile as it stands. */
    fun restorePurchases(callback: ResultCallback<AdaptyProfile>) {
        answer(callback) { AdaptyResult.Success(it) }
    }

    private fun <T> answer(callback: ResultCallback<T>, result: (AdaptyProfile) -> AdaptyResult<T>) {
        callback.onResult(profile?.let(result) ?: failure("Adapty is not activated"))
    }

    private fun notActivated() = if (profile == null) failure("Adapty is not activated").error else null

    private fun failure(message: String): AdaptyResult.Error {
        if (logLevel == AdaptyLogLevel.ERROR) {
            Log.e("Adapty", message)
        }
        return AdaptyResult.Error(AdaptyError(message))
    }
}
