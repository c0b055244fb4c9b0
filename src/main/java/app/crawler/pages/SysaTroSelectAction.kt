package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class SysaTroSelectAction(private val crawler: DvsaCrawler) : () -> Unit {
    override fun invoke() {
        // Clicks the first details link. SysaTroSelectHandler checks first that at least one
        // exists.
        crawler.runScript(
            """
            function performClick(){
                var elements = document.getElementsByClassName('test-centre-details-link');
                elements[0].click();
            }
            performClick();
        """
        )
    }
}
