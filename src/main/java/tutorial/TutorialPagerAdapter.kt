/*
 * Supplies the nine tutorial screens to a ViewPager2 in a fixed order. The pages list gives only
 * the page count and the class at each position. createFragment builds a fresh object of that
 * class by reflection, so the pager never gets the same Fragment instance twice.
 */
package tutorial

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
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
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Page order follows this list. Each request gets a new instance of the page's class.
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

    /**
     * With nine entries, valid positions run from 0 to 8.
     */
    override fun getItemCount(): Int {
        return pages.size
    }

    /**
     * Uses the no-argument constructor, so each page class needs an accessible one; e.g. position
     * 8 yields a new FinishTutorialFragment.
     */
    override fun createFragment(position: Int): Fragment = pages[position].javaClass.getDeclaredConstructor().newInstance()
}
