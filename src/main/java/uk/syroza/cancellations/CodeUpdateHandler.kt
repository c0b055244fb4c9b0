/*
 * Callback that publishes each crawler event through CrawlResultPublisher in the activity's view
 * model scope, so the work is cancelled when the view model is cleared.
 */
package uk.syroza.cancellations

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import uk.syroza.cancellations.data.crawler.CrawlerEvent

class CodeUpdateHandler(private val activity: MainActivity) : (CrawlerEvent) -> Unit {
    override fun invoke(event: CrawlerEvent) {
        with(activity.viewModel) {
            viewModelScope.launch { CrawlResultPublisher(this@with, event).publish() }
        }
    }
}
