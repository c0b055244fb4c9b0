package notifications

import kotlinx.coroutines.CoroutineScope
import notifications.model.ExpiredOffer
import uk.syroza.cancellations.ui.main.tabs.notifications.NotificationsFragmentViewModel

class UpdateNotificationAction(private val viewModel: NotificationsFragmentViewModel, private val offer: ExpiredOffer) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The reply is the inverse of the stored one, so each toggle flips an accepted offer to declined and back.
        viewModel.notificationsRepository.setPaid(offer.notificationId, !offer.slotPaid)
    }
}
