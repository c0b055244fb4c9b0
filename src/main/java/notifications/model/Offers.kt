package notifications.model

import java.time.Instant

/**
 * An offered slot still open for a reply.
 */
data class ActiveOffer(
    val notificationId: String,
    val date: Instant,
    val centre: String,
    val withoutHold: Boolean
)

/**
 * An offered slot whose time to reply has passed, or that was answered; slotPaid is the reply.
 */
data class ExpiredOffer(
    val notificationId: String,
    val date: Instant,
    val centre: String,
    val slotPaid: Boolean
)

/**
 * A row of the offers list: an active offer, an expired one, or (with neither) the expired offers' banner.
 */
data class OfferItem(
    val id: String,
    val activeOffer: ActiveOffer? = null,
    val expiredOffer: ExpiredOffer? = null
)
