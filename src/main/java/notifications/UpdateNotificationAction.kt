package notifications

import notifications.model.ExpiredOffer
import uk.syroza.cancellations.ui.main.tabs.notifications.NotificationsFragmentViewModel

class UpdateNotificationAction(private val viewModel: NotificationsFragmentViewModel, private val update: ExpiredOffer) {
    suspend operator fun invoke() {
        // The paid flag is the inverse of expired, so an expired offer is stored as unpaid.
        viewModel.repository.setPaid(update.id, !update.expired)
    }
}
