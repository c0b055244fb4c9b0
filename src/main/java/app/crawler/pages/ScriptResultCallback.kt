/*
 * Strips the quotes from a script's result and sends "OK" to successCallback and anything else to
 * errorCallback or the crawler. A null result fails at the call, because the parameter is
 * non-null.
 */
package app.crawler.pages

import android.webkit.ValueCallback
import uk.syroza.cancellations.data.crawler.DvsaCrawler

/**
 * A null errorCallback sends failures to crawler.handleStateResult. invoke returns Unit, so the
 * elvis fallback runs only when the callback itself is null.
 */
class ScriptResultCallback(
    private val crawler: DvsaCrawler,
    private val successCallback: () -> Unit,
    private val errorCallback: ((String) -> Unit)?
) : ValueCallback<String> {
    /**
     * evaluateJavascript hands back a JSON value, so a string result arrives quoted. Every run of
     * double quotes is removed before comparing with "OK".
     */
    override fun onReceiveValue(value: String) {
        // strip quotation marks
        val resultMessage = value.replace("\"+".toRegex(), "")

        // no errors detected - engage success callback
        if (resultMessage == "OK") {
            // Example: the raw result "\"OK\"" arrives here as OK, while "\"Ok\"" reaches the
            // error path as Ok.
            successCallback()
        } else {
            // delegate error to provided callback or to a default one
            errorCallback?.invoke(resultMessage) ?: crawler.handleStateResult(resultMessage)
        }
    }
}
