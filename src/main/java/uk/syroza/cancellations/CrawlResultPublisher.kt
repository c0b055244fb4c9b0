/*
 * Logs one crawler event to analytics, then emits a UI state: Success for a Working event,
 * otherwise Failure carrying the event.
 */
package uk.syroza.cancellations

import uk.syroza.cancellations.data.crawler.CrawlerEvent

class CrawlResultPublisher(
    private val viewModel: MainActivityViewModel,
    private val crawlerEvent: CrawlerEvent,
) {

    suspend fun publish() {
        viewModel.analyticsLog.logCrawlerEvent(crawlerEvent)

        // Any event other than Working counts as a failure.
        val state = when (crawlerEvent) {
            is CrawlerEvent.Working -> CrawlerResult.Success
            else -> CrawlerResult.Failure(crawlerEvent)
        }
        viewModel.mutableUiState.emit(state)
    }
}
