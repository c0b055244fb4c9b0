/*
 * Makes a span of text clickable; the tap goes to the fragment's host activity.
 */
package span

import android.text.style.ClickableSpan
import android.view.View
import uk.syroza.cancellations.MainActivity
import uk.syroza.cancellations.ui.main.tabs.testdate.TestDateFragment

/**
 * A link in the test-date tab's login error that opens the booking website in the browser.
 */
class DvsaLinkSpan(private val fragment: TestDateFragment) : ClickableSpan() {
    /**
     * Throws if the fragment is detached or hosted by anything but MainActivity.
     */
    override fun onClick(widget: View) {
        (fragment.requireActivity() as MainActivity).openBrowser()
    }
}
