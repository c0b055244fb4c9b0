/*
 * Accepts any script result, null included, and discards it.
 */
package app.crawler.pages

import android.webkit.ValueCallback

/**
 * For scripts whose result nobody reads.
 */
class NoOpScriptCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
