package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class SysaTroChangeAction(private val crawler: DvsaCrawler) : () -> Unit {
    override fun invoke() {
        // find test centre if we don't have cached value stored in memory
        if (crawler.selectedCentre == null) {
            val centreNameJs = """
            function myFunction(){
                return document.getElementById("centre-facilities-button").parentNode.getElementsByTagName("dl")[0].innerText;
            }
            myFunction();
        """
            // The lookup's callback is not awaited. The change click below is issued right after,
            // so selectedCentre may be set later.
            crawler.evaluateJavascript(centreNameJs, SysaTroCallback(crawler))
        }

        // simulate clicking on "change test centre" button
        crawler.runScript("document.getElementById('test-centre-change').click()")
    }
}
