package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class ManageHandler(private val crawler: DvsaCrawler) : () -> Unit {
    override fun invoke() {
        // Clicks the change-centre button at once, without the error check SysaTroChangeHandler
        // makes first.
        crawler.runScript("document.getElementById('test-centre-change').click()")
    }
}
