/*
 * Test doubles that let a test stand in for the booking website. ScriptRecorder records each
 * evaluateJavascript call made on a WebView, and DvsaSite uses that record to finish pages and
 * reply to the latest script that asked for a result. startApp seeds a logged-in user and the
 * centres to search, launches the app, and waits until the activity's view model reports those
 * centres.
 */
package uk.syroza.cancellations.data.crawler

import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.MainActivity
import uk.syroza.cancellations.data.model.Credentials

const val LOGIN_PAGE = "https://driverpracticaltest.dvsa.gov.uk/login"

/** Keeps every script a WebView is asked to run, with its callback (ShadowWebView keeps only the last). */
@Implements(WebView::class)
class ScriptRecorder : ShadowWebView() {
    val scripts = mutableListOf<Pair<String, ValueCallback<String>?>>()

    /**
     * Records first, then still delegates to ShadowWebView so that its own tracking of the last
     * script keeps working.
     */
    @Implementation
    public override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        scripts += script to callback
        super.evaluateJavascript(script, callback)
    }
}

/** Plays the booking website for a crawler: finishes its pages and answers its scripts as those pages would. */
class DvsaSite(val crawler: DvsaCrawler) {
    /**
     * Shadow.extract returns a ScriptRecorder only when the test config installs it as the WebView
     * shadow; otherwise this cast throws.
     */
    val recorder: ScriptRecorder = Shadow.extract(crawler)

    /** The site finishes loading [url]; its error check finds no error, and the page's handler, once due, is given [answers]. */
    fun page(url: String, vararg answers: String) {
        crawler.webViewClient.onPageFinished(crawler, "https://driverpracticaltest.dvsa.gov.uk/$url")
        answer("\"OK\"")
        // Advancing the main looper's clock by two seconds runs the page handler's delayed step,
        // which issues the script the answers go to.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        answers.forEach(::answer)
    }

    /**
     * Answers the most recent script that took a callback, skipping those that did not. It throws
     * NoSuchElementException if none did.
     */
    fun answer(value: String) = recorder.scripts.last { it.second != null }.second!!.onReceiveValue(value)

    fun ran(text: String) = recorder.scripts.any { text in it.first }
}

/** Starts the app for a logged-in user (JONES701019AB9CD / 12345678) whose search covers [centres]. */
fun startApp(centres: List<String>): MainActivity {
    AppTestSupport.saveCredentials(Credentials("JOOKL032093HU9XL", "12345678"))
    // The centres are written to stored data before launch so the app loads them at start.
    runBlocking { AppTestSupport.component.dataStore.get().updateData { it.copy(alroTec = centres) } }
    return AppTestSupport.launch().also { activity ->
        AppTestSupport.waitFor("the centres") { activity.viewModel.alroTec.value == centres }
    }
}
