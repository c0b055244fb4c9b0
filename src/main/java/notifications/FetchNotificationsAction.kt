/*
 * Refreshes the view model's notifications repository, suspending until that refresh returns.
 */
package notifications

import uk.syroza.cancellations.ui.main.tabs.notifications.NotificationsFragmentViewModel

class FetchNotificationsAction(private val viewModel: NotificationsFragmentViewModel) {
    suspend operator fun invoke() {
        viewModel.notificationsRepository.refresh()
    }
}
