/*
 * Builds the notifications tutorial screen over a static sample. It resolves views from childView
 * with requireChild, wraps them in a hand-built MainNavigationBinding, and fills a sample booking
 * prompt and three reminder rows with literal values. It then registers three highlights in this
 * order: the notifications tab, the booking prompt, and a band of the content measured against the
 * bottom navigation. The highlight lambdas reach their targets through main, so they depend on the
 * binding assembled here.
 */
package tutorial2

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import app.support2.DateFormats
import app.viewbinding.BookingPromptBinding
import app.viewbinding.MainNavigationBinding
import app.viewbinding.ReminderRowBinding
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.time.Instant
import java.time.ZoneOffset
import uk.syroza.cancellations.R

/**
 * Tutorial introducing notifications
 */
internal class NotificationsTutorialFragment : TutorialScreenFragment(R.layout.fragment_notifications_tutorial) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(childView) {
            val activeOffer = BookingPromptBinding.bind(requireChild<View>(R.id.active_offer))
            val anchor1 = requireChild<View>(R.id.anchor1)
            val bottomNavigationView = requireChild<BottomNavigationView>(R.id.bottom_navigation_view)
            // The result is not kept; the call only checks that the view exists and throws
            // otherwise, and the toolbar lookup below works the same way.
            requireChild<AppCompatImageView>(R.id.btn_refresh)
            val expiredOffer1 = ReminderRowBinding.bind(requireChild<View>(R.id.expired_offer1))
            val expiredOffer2 = ReminderRowBinding.bind(requireChild<View>(R.id.expired_offer2))
            val expiredOffer3 = ReminderRowBinding.bind(requireChild<View>(R.id.expired_offer3))
            requireChild<MaterialToolbar>(R.id.toolbar)
            // The binding is assembled from views already found rather than inflated. The cast
            // requires childView itself to be a FrameLayout and throws ClassCastException
            // otherwise.
            val main = MainNavigationBinding(
                this as FrameLayout,
                activeOffer,
                anchor1,
                bottomNavigationView,
                expiredOffer1,
                expiredOffer2,
                expiredOffer3
            )

            bottomNavigationView.selectedItemId = R.id.notificationsFragment
            activeOffer.bookingCentreText.text = "TELFORD"

            // Sample booking date, shown in UTC
            val bookingDate: Instant = Instant.ofEpochMilli(1695468000000L)
            // Converting at UTC makes the shown text independent of the device's time zone; the
            // result is formatted with the shared DateFormats.displayFormatter.
            val localDateTime = bookingDate.atOffset(ZoneOffset.UTC).toLocalDateTime()
            val formattedDate = localDateTime.format(DateFormats.displayFormatter)
            activeOffer.bookingDateText.text = formattedDate

            activeOffer.viewBookingButton.text = "View booking"
            // Only the first and last rows get the bg_white_10_top and bg_white_10_bottom
            // backgrounds; the middle row keeps its layout background. Bells are hidden on the
            // first two rows, and only the first row's switch is on.
            expiredOffer1.root.setBackgroundResource(R.drawable.bg_white_10_top)
            expiredOffer1.bellIcon.visibility = View.GONE
            expiredOffer2.bellIcon.visibility = View.GONE
            expiredOffer1.enabledSwitch.isChecked = true
            expiredOffer1.dateText.text = "29 Jul. 2023 12:08"
            expiredOffer1.centreText.text = "Telford Test Centre"
            expiredOffer2.enabledSwitch.isChecked = false
            expiredOffer2.dateText.text = "30 Jul. 2023 10:00"
            expiredOffer2.centreText.text = "Telford Test Centre"
            expiredOffer3.enabledSwitch.isChecked = false
            expiredOffer3.dateText.text = "06 Sep. 2023 10:00"
            expiredOffer3.centreText.text = "Telford Test Centre"
            expiredOffer3.root.setBackgroundResource(R.drawable.bg_white_10_bottom)

            configureHighlights {
                addHighlight(R.string.tutorial_7_0, "tutorial_7_0") {
                    // The target is the single menu item view, found by its menu id inside the
                    // bottom navigation, not the whole bar; the message is still placed above the
                    // bar.
                    val view = main.bottomNavigation.findViewById<View>(R.id.notificationsFragment)
                    highlightInsetAfterDraw(
                        view,
                        this@NotificationsTutorialFragment.resources
                            .getDimensionPixelSize(R.dimen.tutorial_smaller_radius).toFloat(),
                        30, 0, true
                    )
                    positionMessageAbove(main.bottomNavigation)
                }

                addHighlight(R.string.tutorial_7_1, "tutorial_7_1") {
                    val viewTarget = main.bookingPrompt.root
                    highlightAfterDraw(viewTarget, bannerRadius)
                    positionMessageBelow(viewTarget)
                }

                addHighlight(R.string.tutorial_7_2, "tutorial_7_2") {
                    val viewTarget = main.content
                    highlightBandAfterDraw(viewTarget, main.bottomNavigation)
                    positionMessageAbove(viewTarget)
                }
            }
        }
    }
}
