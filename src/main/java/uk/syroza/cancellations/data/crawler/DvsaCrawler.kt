package uk.syroza.cancellations.data.crawler

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import app.crawler.pages.CrawlerState
import app.crawler.pages.CrawlerWebViewClient
import app.crawler.pages.NoOpScriptCallback
import app.crawler.pages.ScriptResultCallback
import booking.SysaTroDates
import java.time.Instant
import java.util.LinkedList
import java.util.Random
import java.util.regex.Pattern
import kotlin.streams.toList

class DvsaCrawler @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : WebView(context, attrs, 0) {

    private val mockLoginUrl: String = "https://sky-7.eu/login/"
    private val loginUrl: String = "https://driverpracticaltest.dvsa.gov.uk/login"
    val manageUrl: String = "https://driverpracticaltest.dvsa.gov.uk/manage"

    val mainHandler: Handler = Handler(Looper.getMainLooper())

    private var startUrl: String = loginUrl

    var lastUpdated: Instant? = null
    var referenceNumber: String = ""
    var licenceNumber: String = ""
    var alroTec: LinkedList<String> = LinkedList()
    var selectedCentre: String? = null

    var onEvent: ((CrawlerEvent) -> Unit)? = null
    var onDatesReceived: ((SysaTroDates) -> Unit)? = null

    var loginPending = false

    lateinit var stateResolver: (String) -> CrawlerState
    lateinit var delayResolver: (CrawlerState) -> Long

    private val loginDelayMs = Random().longs(1, 1100L, 1900L).toList().first()
    private val stateDelayMs = Random().longs(1, 1500L, 2000L).toList().first()

    init {
        setMock(false)

        // The cleaned user agent is computed but not applied to the settings
        settings.userAgentString
            .replace(Regex("(;\\s*wv\\s*)"), "")
            .replace(Regex("(\\sBuild[^)]*\\))"), ")")

        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY;
        setSettings()

        webViewClient = CrawlerWebViewClient(this)
    }

    fun setMock(enabled: Boolean) {
        startUrl = if (enabled) {
            mockLoginUrl
        } else {
            loginUrl
        }

        stateResolver = if (enabled) {
            MockStateResolver(this)
        } else {
            DvsaStateResolver(this)
        }

        delayResolver = if (enabled) {
            MockDelayResolver(this)
        } else {
            DvsaDelayResolver(this)
        }
    }

    class MockStateResolver(val crawler: DvsaCrawler) : (String) -> CrawlerState {
        override fun invoke(url: String): CrawlerState {
            return when {
                Pattern.matches(".*login/?$", url) -> CrawlerState.LOGIN
                Regex("/2_account.*").containsMatchIn(url) -> CrawlerState.TEST_CENTRE_CHANGE
                Pattern.matches(".*3_test_centre.*", url) -> CrawlerState.TEST_CENTRE_FIND
                Pattern.matches(".*4_test_centre.*", url) -> CrawlerState.TEST_CENTRE_SELECT
                Pattern.matches(".*dates.*", url) -> CrawlerState.CALENDAR
                else -> CrawlerState.ERROR
            }
        }
    }

    class DvsaStateResolver(val crawler: DvsaCrawler) : (String) -> CrawlerState {
        override fun invoke(url: String): CrawlerState {
            return when {
                Pattern.matches(".*login/?$", url) -> CrawlerState.LOGIN
                Pattern.matches(".*manage/?$", url) -> CrawlerState.MANAGE
                Pattern.matches(".*execution=e\\d+s1$", url) -> CrawlerState.TEST_CENTRE_CHANGE
                Pattern.matches(".*execution=e\\d+s2$", url) -> CrawlerState.TEST_CENTRE_FIND
                Pattern.matches(".*execution=e\\d+s3$", url) -> CrawlerState.TEST_CENTRE_SELECT
                Pattern.matches(".*execution=e\\d+s4$", url) -> CrawlerState.CALENDAR
                else -> CrawlerState.ERROR
            }
        }
    }

    class MockDelayResolver(val crawler: DvsaCrawler) : (CrawlerState) -> Long {
        override fun invoke(state: CrawlerState): Long {
            return 0L
        }
    }

    class DvsaDelayResolver(val crawler: DvsaCrawler) : (CrawlerState) -> Long {
        override fun invoke(state: CrawlerState): Long {
            return when (state) {
                CrawlerState.LOGIN -> crawler.loginDelayMs
                else -> crawler.stateDelayMs
            }
        }
    }

    private fun setSettings() {
        settings.javaScriptEnabled = true
        settings.loadWithOverviewMode = true
        settings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        settings.domStorageEnabled = true;
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        settings.useWideViewPort = true

        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.setSupportMultipleWindows(true)
        settings.mediaPlaybackRequiresUserGesture = true

        settings.domStorageEnabled = true
        settings.databaseEnabled = true
    }

    fun startSearch(license: String, refNum: String, alroTec: List<String>) {
        referenceNumber = refNum
        licenceNumber = license
        this.alroTec = LinkedList(alroTec)
        this.loginPending = false;

        selectedCentre = this.alroTec.removeLast()

        clearCache(true)
        WebStorage.getInstance().deleteAllData()

        clearHistory()

        loadUrl(startUrl)

        onEvent?.invoke(CrawlerEvent.Working(CrawlerEvent.WorkingReason.USER_INITIATED))
    }

    fun evaluateWithCallback(script: String, onError: ((value: String) -> Unit)?, onSuccess: () -> Unit) {
        this.evaluateJavascript(script, ScriptResultCallback(this, onSuccess, onError))
    }

    fun runScript(script: String) {
        evaluateJavascript(script, NoOpScriptCallback())
    }

    fun handleStateResult(result: String) {
        val crawlerEvent = when (result) {
            "ACCESS_DENIED_OTHER" -> CrawlerEvent.AccessDenied
            "ACCESS_DENIED_CAPTCHA" -> CrawlerEvent.CaptchaDenied
            "CALENDAR_NO_DATES" -> CrawlerEvent.NoDates
            "ERROR_15" -> CrawlerEvent.Error15
            else -> CrawlerEvent.UnknownError
        }

        when (crawlerEvent) {
            CrawlerEvent.CaptchaDenied -> {
                onEvent?.invoke(CrawlerEvent.Working(CrawlerEvent.WorkingReason.CAPTCHA))
            }
            else -> {}
        }

        onEvent?.invoke(crawlerEvent)

        mainHandler.removeCallbacksAndMessages(null)
    }
}
