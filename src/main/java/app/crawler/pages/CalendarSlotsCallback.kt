package app.crawler.pages

import android.webkit.ValueCallback
import app.runnables.DatesCallbackTask
import uk.syroza.cancellations.data.crawler.DvsaCrawler

class CalendarSlotsCallback(private val crawler: DvsaCrawler) : ValueCallback<String> {
    override fun onReceiveValue(value: String) {
        // Every run of digits in the result is read as epoch milliseconds, e.g. 1700000000000. A
        // run too long for Long throws, and is reported as DC_CP.
        try {
            // parse dates out of raw javascript results
            val dates = "\\d+".toRegex()
                .findAll(value)
                .map(TimestampParser)
                .sorted()
                .toList()

            // hand the dates of the current centre over
            val centre = crawler.selectedCentre
            crawler.post(DatesCallbackTask(centre, crawler, dates, 1))

            // open test centre management page for next iteration with next centre
            crawler.selectedCentre = crawler.alroTec.pollLast()
            // An empty alroTec list leaves selectedCentre null, and no further page is loaded.
            if (crawler.selectedCentre != null) {
                crawler.loadUrl(crawler.manageUrl)
            }
        } catch (ex: NumberFormatException) {
            crawler.handleStateResult("DC_CP: ${ex.localizedMessage}")
        }
    }
}
