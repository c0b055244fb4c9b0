package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class CalendarErrorHandler(private val crawler: DvsaCrawler) : (String) -> Unit {
    override fun invoke(resultMessage: String) {
        // open test centre management page if couldn't load calendar
        if (resultMessage.contains("DC_CC") && !crawler.loginPending) {
            // Any DC_CC result moves to the last stored centre and reloads the manage page. With
            // no centres, nothing is loaded.
            crawler.selectedCentre = crawler.alroTec.lastOrNull()
            if (crawler.selectedCentre != null) {
                crawler.loadUrl(crawler.manageUrl)
            }
        } else {
            crawler.handleStateResult(resultMessage)
        }
    }
}
