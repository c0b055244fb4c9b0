// Stand-in for the Adapty SDK (io.adapty:android-sdk), which no registry serves: the models its calls answer with,
// with only the members the app reads.
package com.adapty.models

import java.math.BigDecimal

class AdaptyProfile(
    val accessLevels: Map<String, AccessLevel>,
    val subscriptions: Map<String, Subscription>,
    val customerUserId: String? = null,
) {
    class AccessLevel(val isActive: Boolean, val vendorProductId: String)

    class Subscription(val vendorOriginalTransactionId: String)
}

class AdaptyProfileParameters private constructor(val firebaseAppInstanceId: String?) {
    class Builder {
        private var firebaseAppInstanceId: String? = null

        fun withFirebaseAppInstanceId(id: String?) = apply { firebaseAppInstanceId = id }

        fun build() = AdaptyProfileParameters(firebaseAppInstanceId)
    }
}

/** A placement's paywall; it carries the products the stand-in's configuration gives it. */
class AdaptyPaywall(val placementId: String, internal val products: List<AdaptyPaywallProduct>)

class AdaptyPaywallProduct(val vendorProductId: String, val price: Price, val productDetails: ProductDetails) {
    class Price(val amount: BigDecimal, val currencySymbol: String)

    /**
     * The real SDK hands over Play Billing's ProductDetails, which only the store creates; this holds the members
     * the paywall reads from it, under the same names.
     */
    class ProductDetails(val subscriptionOfferDetails: List<SubscriptionOfferDetails>?)

    class SubscriptionOfferDetails(val offerId: String?, val pricingPhases: PricingPhases)

    class PricingPhases(val pricingPhaseList: List<PricingPhase>)

    class PricingPhase(val formattedPrice: String)
}

/**
 * Only Success exists here; the SDK's purchase result also has UserCanceled and Pending, which
 * this stub never produces.
 */
sealed class AdaptyPurchaseResult {
    class Success(val profile: AdaptyProfile) : AdaptyPurchaseResult()
}

/** Only ever passed as null by the app (no plan change). */
class AdaptySubscriptionUpdateParameters
