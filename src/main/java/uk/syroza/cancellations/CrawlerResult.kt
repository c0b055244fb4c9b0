/*
 * A crawl's states: loading, success, or failure holding the crawler event behind it.
 */
package uk.syroza.cancellations

import uk.syroza.cancellations.data.crawler.CrawlerEvent

sealed class CrawlerResult {
    object Loading : CrawlerResult()
    object Success : CrawlerResult()
    data class Failure(val code: CrawlerEvent) : CrawlerResult()
}
