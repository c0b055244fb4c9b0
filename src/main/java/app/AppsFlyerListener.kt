/*
 * Implements AppsFlyer's four attribution callbacks by writing each result or error to the debug
 * log; nothing else is done with the data.
 */
package app

import android.content.Context
import android.util.Log
import com.appsflyer.AppsFlyerConversionListener

/**
 * Receives AppsFlyer's attribution results; the app only records them in the log.
 */
class AppsFlyerListener(private val context: Context) : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        Log.d(TAG, "conversion data: $data")
    }

    override fun onConversionDataFail(error: String?) {
        Log.d(TAG, "conversion data failed: $error")
    }

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
        Log.d(TAG, "app open attribution: $data")
    }

    override fun onAttributionFailure(error: String?) {
        Log.d(TAG, "attribution failed: $error")
    }

    private companion object {
        /**
         * Every message shares this tag, so filtering logcat by it shows all attribution output.
         */
        const val TAG = "AppsFlyer"
    }
}
