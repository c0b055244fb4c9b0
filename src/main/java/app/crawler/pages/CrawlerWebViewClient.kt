/*
 * Drives the crawl from page loads. After each page finishes, it runs an access check, maps the
 * URL to a CrawlerState, and posts that state's handler to mainHandler after the delay
 * delayResolver gives for the state. START, FINISH and ERROR all lead to StopHandler, and an ERROR
 * is also reported through handleStateResult first.
 */
package app.crawler.pages

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import uk.syroza.cancellations.data.crawler.DvsaCrawler

class CrawlerWebViewClient(private val crawler: DvsaCrawler) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // once the flag is set, loaded pages are no longer handled
        if (crawler.loginPending) {
            // CalendarHandler sets this flag when a date was requested, so once that calendar is
            // reached no later page load starts another step.
            return
        }

        if (url != null) {
            // check for any errors
            crawler.evaluateWithCallback(checkForErrorsJs, null) {
                // The block is passed as the success step of the check, as in the other handlers.
                val state = crawler.stateResolver(url)
                // The URL itself serves as the message here, and the state still falls through to
                // StopHandler below.
                if (state == CrawlerState.ERROR) {
                    crawler.handleStateResult(url)
                }

                // get event handler that corresponds to successful loading of current page
                val stateHandler = when (state) {
                    CrawlerState.LOGIN -> LoginHandler(crawler)
                    CrawlerState.MANAGE -> ManageHandler(crawler)
                    CrawlerState.TEST_CENTRE_CHANGE -> SysaTroChangeHandler(crawler)
                    CrawlerState.TEST_CENTRE_FIND -> SysaTroFindHandler(crawler)
                    CrawlerState.TEST_CENTRE_SELECT -> SysaTroSelectHandler(crawler)
                    CrawlerState.CALENDAR -> CalendarHandler(crawler)
                    else -> StopHandler(crawler)
                }
                // Handlers do not run straight away. Each waits the per-state delay, and
                // StopHandler later clears whatever is still queued.
                crawler.mainHandler.postDelayed(stateHandler, crawler.delayResolver(state).toLong())
            }
        }
    }

    /**
     * Returning false lets the WebView load every navigation itself, so each load comes back
     * through onPageFinished.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?) = false

    companion object {
        /**
         * With a main-iframe present, the result depends on its src: edet=15 gives ERROR_15,
         * edet=14, 16 or 17 give ACCESS_DENIED_OTHER, and anything else gives
         * ACCESS_DENIED_CAPTCHA. Without that iframe the result is OK.
         */
        private const val checkForErrorsJs = """
        function checkForErrors() {
            var iframe = document.getElementById("main-iframe");
            
            if (iframe != null) {
                if (iframe.src.includes("edet=15")){
                    return "ERROR_15";
                } else {
                    if (iframe.src.includes("edet=14") || iframe.src.includes("edet=16") || iframe.src.includes("edet=17")) {
                        return "ACCESS_DENIED_OTHER";
                    } else {
                        return "ACCESS_DENIED_CAPTCHA";
                    }
                }
            }
        
            return 'OK';
        }
        checkForErrors();
        """
    }
}
