package uk.syroza.cancellations

import uk.syroza.cancellations.data.crawler.CrawlerEvent

class CrawlResultPublisher(
    private val viewModel: MainActivityViewModel,
    private val crawlResult: CrawlerEvent,
) {

    suspend fun publish() {
        viewModel.analyticsLog.logCrawlerEvent(crawlResult)

        // Only Working maps to Success. Every other event becomes a Failure that carries the
        // event.
        val state = when (crawlResult) {
            is CrawlerEvent.Working -> CrawlerResult.Success
            else -> CrawlerResult.Failure(crawlResult)
        }
        viewModel.mutableUiState.emit(state)
    }
}
