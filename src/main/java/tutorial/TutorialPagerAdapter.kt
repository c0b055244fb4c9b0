package tutorial

import androidx.lifecycle.u_2
import app.transition.m0_2
import app.transition.r
import r2.a_2
import tutorial2.BookingSettingsTutorialFragment
import tutorial2.DateRangesSettingsTutorialFragment
import tutorial2.FinishTutorialFragment
import tutorial2.NotificationsTutorialFragment
import tutorial2.SettingsTutorialFragment
import tutorial2.SmartSearchTutorialFragment
import tutorial2.AlroTecTutorialFragment
import tutorial2.TestDateTutorialFragment
import tutorial2.TutorialScreenFragment
import tutorial2.WelcomeTutorialFragment

class TutorialPagerAdapter(
    fragmentManager: m0_2,
    lifecycle: u_2
) : a_2(fragmentManager, lifecycle) {
    /**
     * Page order follows this list. Each page is created once and reused for every request.
     */
    private val pages: List<TutorialScreenFragment> = listOf(
        WelcomeTutorialFragment(),
        TestDateTutorialFragment(),
        SettingsTutorialFragment(),
        DateRangesSettingsTutorialFragment(),
        AlroTecTutorialFragment(),
        BookingSettingsTutorialFragment(),
        SmartSearchTutorialFragment(),
        NotificationsTutorialFragment(),
        FinishTutorialFragment()
    )

    override fun c(): Int {
        return pages.size
    }

    /**
     * The position must be within 0..8. Anything else throws from the list.
     */
    override fun o(position: Int): r = pages[position]
}
