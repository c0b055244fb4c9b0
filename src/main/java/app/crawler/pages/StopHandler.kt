/*
 * Ends the crawl by removing every callback and message still queued on mainHandler.
 */
package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class StopHandler(private val crawler: DvsaCrawler) : () -> Unit {
    override fun invoke() {
        crawler.mainHandler.removeCallbacksAndMessages(null)
    }
}
