/*
 * Handles the test-centre change page. A check script must pass before SysaTroChangeAction reads
 * the centre name and clicks the change button.
 */
package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler

class SysaTroChangeHandler(private val crawler: DvsaCrawler) : () -> Unit {
    override fun invoke() {
        // JS to search for known errors
        crawler.evaluateWithCallback(errorCheckJs, null, SysaTroChangeAction(crawler))
    }

    companion object {
        /**
         * Returns 'OK' only when the test-centre-change button exists. Without the button, it
         * returns the page's onscreen help text from childNodes[1] as the message, or a DC_TC
         * message when no help block exists either.
         */
        private const val errorCheckJs = """
        function myFunction()
        {
            var changeCentreButton = document.getElementById('test-centre-change');
            if (changeCentreButton == null)
            {
                var elements = document.getElementsByClassName("onscreen-help");
                if (elements.length > 0)
                {
                    var butt = document.getElementById('header-button-container');
                    //var elem = butt.childNodes[1].click();
                    return elements[0].childNodes[1].textContent;
                }
                else
                {
                    return 'DC_TC: error during test centre change';
                }
            }
            else
            {
                return 'OK';
            }
        }
        myFunction()
        """
    }
}
