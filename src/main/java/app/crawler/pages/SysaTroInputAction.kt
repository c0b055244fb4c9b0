package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class SysaTroInputAction(private val crawler: DvsaCrawler) : () -> Unit {
    /**
     * selectedCentre is placed between double quotes. A null centre is written as the text "null".
     */
    override fun invoke() {
        // Writes selected test centre into the search input
        crawler.runScript("document.getElementById('test-centres-input').value = \"%s\"".format(crawler.selectedCentre))

        // trigger Submit
        crawler.runScript("document.getElementById('test-centres-submit').click()")
    }
}
