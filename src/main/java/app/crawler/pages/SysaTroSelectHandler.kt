package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class SysaTroSelectHandler(private val crawler: DvsaCrawler) : () -> Unit {
    override fun invoke() {
        // javascript that searches for errors
        val errorCheckJs = """ 
            function errorCheck(){
                var elements = document.getElementsByClassName('test-centre-details-link');
                if (elements.length > 0) {
                    return "OK";
                } else {
                    return "DC_CS: cannot select test centre.";
                }
            }
            errorCheck()
            """

        // The check looks for the same details links that SysaTroSelectAction then clicks the
        // first of.
        crawler.evaluateWithCallback(errorCheckJs, null, SysaTroSelectAction(crawler))
    }
}
