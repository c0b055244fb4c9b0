/*
 * Checks a loaded login page and, only when it passes, hands over to LoginFormFiller. The script
 * returns the text of an error summary or error description if one is shown, and 'DC_LA: unknown
 * error' for a headline with no description. Otherwise it returns 'OK' only when the
 * driving-licence-number field exists, and ACCESS_DENIED_OTHER when it does not.
 */
package app.crawler.pages

import uk.syroza.cancellations.data.crawler.DvsaCrawler
import uk.syroza.cancellations.data.crawler.LoginFormFiller

class LoginHandler(private val crawler: DvsaCrawler): () -> Unit {
    override fun invoke() {
        crawler.evaluateWithCallback(errorCheckJs, null, LoginFormFiller(crawler))
    }

    /**
     * Summary text is read from childNodes[3], so it depends on the exact node layout of that
     * block.
     */
    companion object {
        // javascript to look for known error types
        private const val errorCheckJs = """
        function myFunction()
        {
            var elements  = document.getElementsByClassName('error-summary formatting');
            var elements2 = document.getElementsByClassName('error-headline');
            if (elements.length > 0)
            {
                return elements[0].childNodes[3].innerText;
            }
            else if (elements2.length > 0)
            {
                var errorDesc = document.getElementsByClassName('error-description');
                
                if (errorDesc.length > 0)
                {
                    return errorDesc[0].innerText;
                }
                else
                {
                    return 'DC_LA: unknown error';
                }
            }
            else
            {
                var element = document.getElementById('driving-licence-number');
                if (element != null)
                {
                    return 'OK';
                }
                else
                {
                    return "ACCESS_DENIED_OTHER";
                }
            }
        }
        myFunction();
        """
    }
}
