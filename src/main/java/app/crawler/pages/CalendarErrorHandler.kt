package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class CalendarErrorHandler(private val crawler: DvsaCrawler) : (String) -> Unit {
    override fun invoke(resultMessage: String) {
        // open test centre management page if couldn't load calendar
        if (resultMessage.contains("DC_CC") && !crawler.loginPending) {
            // Any DC_CC result takes the next centre off the list and reloads the manage page.
            // With no centres left, nothing is loaded.
            crawler.selectedCentre = crawler.alroTec.pollLast()
            if (crawler.selectedCentre != null) {
                crawler.loadUrl(crawler.manageUrl)
            }
        } else {
            crawler.handleStateResult(resultMessage)
        }
    }
}
