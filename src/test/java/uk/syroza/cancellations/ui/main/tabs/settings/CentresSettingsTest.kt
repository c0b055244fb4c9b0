/*
 * Tests the settings overview and the test-centre screen against the local BackendServer,
 * following the order sync until the server holds an order. The test adds two centres through the
 * filtered list, and checks that an unpaid save opens the paywall. Once paid, it checks that a
 * save with no time of day is refused and that a valid save ticks the centres step. Saving the
 * dates and booking steps with their defaults then creates the order, whose centres and time flags
 * the test checks along with the order id kept on the device.
 */
package uk.syroza.cancellations.ui.main.tabs.settings

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.syroza.cancellations.AppTestSupport.component
import uk.syroza.cancellations.AppTestSupport.settle
import uk.syroza.cancellations.AppTestSupport.texts
import uk.syroza.cancellations.AppTestSupport.waitFor
import uk.syroza.cancellations.R

/**
 * The settings tab and the test-centre screens and the order sync, through the real
 * screens against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
class CentresSettingsTest {
    private lateinit var screens: SettingsScreens

    @Before
    fun start() {
        screens = SettingsScreens()
    }

    @After
    fun stop() = screens.server.stop()

    /** Opens the list from a free slot, types the query and picks the only centre left. */
    private fun addCentre(query: String, expected: String, listed: Int) = with(screens) {
        val slots = view<RecyclerView>(R.id.recycler)
        // The last adapter position of the slot list is the entry that opens the centre list.
        slots.findViewHolderForAdapterPosition(slots.adapter!!.itemCount - 1)!!.itemView.performClick()
        settle()
        val list = view<RecyclerView>(R.id.recycler)
        passDelay()
        waitFor("the server's centres less the chosen ones") { list.adapter?.itemCount == listed }
        view<EditText>(R.id.edit_test_centre).setText(query)
        passDelay()
        waitFor("the filtered list") { list.adapter?.itemCount == 1 }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The row must show exactly one text, the centre's name.
        assertEquals(listOf(expected), texts(row))
        row.performClick()
        settle()
    }

    @Test
    fun centresAndTimesSavedMarkTheStepAndTheFullSetupCreatesTheOrder() = with(screens) {
        // The overview shows the chosen centres out of a limit of 5; it reads "2 of 5" after the
        // two are added.
        assertEquals("0 of 5", view<TextView>(R.id.text_value_test_centres).text.toString())
        assertFalse(view<View>(R.id.tick_test_centres).isSelected || view<View>(R.id.tick_date_range).isSelected ||
            view<View>(R.id.tick_booking_mode).isSelected)

        click(R.id.card_test_centres)
        assertEquals(R.id.alroTecSettingsFragment, destination())
        addCentre("lee", "Leeds", 7)
        addCentre("BRI", "Bristol (Kingswood)", 6)
        // Unpaid, saving opens the paywall instead.
        click(R.id.btn_save_settings)
        waitFor("the paywall") { destination() == R.id.paywallDialogFragment }
        // Popping the back stack closes the paywall and returns to the centre screen with its
        // choices intact.
        Navigation.findNavController(activity, R.id.nav_host_fragment).popBackStack()
        settle()
        // The centres step is still not marked done, since the unpaid save stored nothing.
        assertFalse(component.monitorService.get().settings.value.extraParams.getBoolean("alroTec"))
        // The new user's morning and afternoon are on; switching both off leaves no time of day.
        click(R.id.time_range_morning)
        click(R.id.time_range_afternoon)
        setPaid()
        click(R.id.btn_save_settings)
        // This error appears only now that the user is paid; before, saving went to the paywall
        // instead.
        showsError(R.string.error_you_need_to_select_at_least_one_tod)
        assertEquals(R.id.alroTecSettingsFragment, destination())

        // Turning on the early slot gives the one time of day that the save needs.
        click(R.id.time_range_early)
        click(R.id.btn_save_settings)
        backOnOverview()
        waitFor("the centres step done") { activity.findViewById<View?>(R.id.tick_test_centres)?.isSelected == true }
        assertEquals("2 of 5", view<TextView>(R.id.text_value_test_centres).text.toString())

        // The dates and booking steps with their defaults; the third save creates the order.
        click(R.id.card_dates)
        click(R.id.btn_save_settings)
        backOnOverview()
        // After two of the three steps there is still no order on the server.
        assertNull(server.order(licence))
        click(R.id.card_booking)
        click(R.id.btn_save_settings)
        waitFor("the order on the server") { server.order(licence) != null }
        val order = server.order(licence)
        assertEquals(listOf("Leeds", "Bristol (Kingswood)"), order.path("test_centers_mob").map { it.asText() })
        // The order's flags follow the clicks: early on, morning and afternoon off.
        assertEquals(listOf("1", "0", "0"), listOf("is_early", "is_morning", "is_afternoon").map { order.path(it).asText() })
        // The order id kept on the device must match the order_id the server assigned.
        waitFor("the order id kept") { component.monitorService.get().settings.value.id == order.path("order_id").asText() }
    }
}
