package uk.syroza.cancellations.ui.main.tabs.notifications

import notifications.UpdateNotificationAction
import notifications.model.ExpiredOffer

/** Passes a toggle on an expired offer to the view model. */
class OfferClickHandler(private val fragment: NotificationsFragment): (ExpiredOffer) -> Unit {
    /**
     * Each click launches its own action, so repeated clicks are never merged here.
     */
    override fun invoke(offer: ExpiredOffer) {
        with(fragment.viewModel
        ) {
            launch(UpdateNotificationAction(this, offer))
        }
    }
}
