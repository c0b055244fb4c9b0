/*
 * Both public methods share log and differ only in the Analytics event name they pass.
 */
package analytics

import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import uk.syroza.cancellations.data.crawler.CrawlerEvent

/**
 * Logs what the crawler reports to Analytics: the background search's events and the booking web
 * view's events under their own names.
 */
class DvsaEventProducer(private val analytics: FirebaseAnalytics) {

    fun logCrawlerEvent(event: CrawlerEvent) = log("dvsa_crawler_event", event)

    fun logEvent(event: CrawlerEvent) = log("dvsa_booking_event", event)

    private fun log(name: String, event: CrawlerEvent) {
        // A Working event is reported by its state's name and any other event by its class's
        // simple name, always under the single bundle key "event".
        val value = (event as? CrawlerEvent.Working)?.state?.name ?: event.javaClass.simpleName
        analytics.logEvent(name, bundleOf("event" to value))
    }
}
