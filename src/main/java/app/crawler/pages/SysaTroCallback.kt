package app.crawler.pages

import android.webkit.ValueCallback
import uk.syroza.cancellations.data.crawler.DvsaCrawler

class SysaTroCallback(private val crawler: DvsaCrawler) : ValueCallback<String> {
    /**
     * The JSON string result arrives quoted, so every run of double quotes is stripped before
     * storing.
     */
    override fun onReceiveValue(value: String) {
        // store the current test centre in the crawler without quotation marks
        crawler.selectedCentre = value.replace("\"+".toRegex(), "")
    }
}
