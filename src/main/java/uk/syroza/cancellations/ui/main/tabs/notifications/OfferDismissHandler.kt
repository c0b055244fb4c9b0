/*
 * Handles the user's answer to an active offer inside the view model's launch block. For an offer
 * without a hold answered true, it waits for the user's credentials and emits a TestSlotSelection
 * on offerEvents. Otherwise it stores the answer with setPaid. A true answer then schedules
 * motivator notifications unless the review flag is set.
 */
package uk.syroza.cancellations.ui.main.tabs.notifications

import notifications.model.ActiveOffer

/** Passes an update of an active offer to the view model. */
class OfferDismissHandler(private val fragment: NotificationsFragment) : (ActiveOffer, Boolean) -> Unit {
    override fun invoke(offer: ActiveOffer, value: Boolean) {
        fragment.viewModel
            .apply {

                launch {
                    if (offer.withoutHold && value) {
                        // Suspends until credentials are available, so the event is emitted only
                        // after that.
                        val userCredentials = userDataSource.awaitCredentials()

                        offerEvents.emit(
                            NotificationsFragmentViewModel.TestSlotSelection(
                                userCredentials,
                                offer.centre,
                                offer.date
                            )
                        )

                    } else {
                        notificationsRepository.setPaid(offer.notificationId, value)
                    }

                    // A null flag counts as no review left.
                    val userProbablyLeftReview = preferencesManager.userProbablyLeftReview.getValue() == true

                    if (!userProbablyLeftReview && value)
                    // The second argument is true only for offers that have a hold.
                    notificationScheduler.scheduleMotivatorNotifications(
                        0,
                        !offer.withoutHold
                    )
                }

            }

    }
}
