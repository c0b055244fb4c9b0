/*
 * Tests the date-range screen with the default time zone set to New York, where the picker's
 * UTC-midnight days begin on the previous local evening. With the centres and booking steps marked
 * done and the user paid, the test checks that a booked test earlier than the new dates blocks
 * those dates until past dates are switched on. It then adds two ranges through the
 * MaterialDatePicker and sets the notice to 5 days. Saving must send days_offset, past_dates and
 * both ranges, as UTC calendar dates, to the server's order.
 */
package uk.syroza.cancellations.ui.main.tabs.settings

import android.content.DialogInterface
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateSelector
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import kotlinx.coroutines.flow.update
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import uk.syroza.cancellations.AppTestSupport
import uk.syroza.cancellations.AppTestSupport.component
import uk.syroza.cancellations.AppTestSupport.settle
import uk.syroza.cancellations.AppTestSupport.waitFor
import uk.syroza.cancellations.R

/**
 * Date ranges, minimum notice and searching past the test date, through the real screen
 * against the backend replacement.
 */
@RunWith(RobolectricTestRunner::class)
class DateRangesSettingsTest {
    private lateinit var screens: SettingsScreens
    private val zone = TimeZone.getDefault()

    @Before
    fun start() {
        // West of UTC, where the picker's UTC midnights fall on the day before in the device's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"))
        screens = SettingsScreens()
    }

    @After
    fun stop() {
        screens.server.stop()
        TimeZone.setDefault(zone)
    }

    /** The picker's day (UTC midnight, as the picker counts days) some days from today. */
    private fun day(fromToday: Long) = LocalDate.now(ZoneOffset.UTC).plusDays(fromToday).atStartOfDay(ZoneOffset.UTC)
        .toInstant().toEpochMilli()

    /**
     * The picker is looked up by its tag in the nav host's child fragment manager; the cast fails
     * if no picker is open.
     */
    private fun picker(): MaterialDatePicker<*> =
        screens.activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager
            .findFragmentByTag("single_date_range_picker") as MaterialDatePicker<*>

    /**
     * Checks a day against the date validator held in the open picker's CalendarConstraints
     * argument.
     */
    private fun allows(millis: Long) = picker().requireArguments()
        .getParcelable<CalendarConstraints>("CALENDAR_CONSTRAINTS_KEY")!!.dateValidator.isValid(millis)

    /** Picks from and to in the open picker and confirms, as tapping two days and OK does. */
    private fun pick(from: Long, to: Long) {
        val picker = picker()
        // The first select sets the range's start and the second sets its end.
        picker.requireArguments().getParcelable<DateSelector<*>>("DATE_SELECTOR_KEY")!!.apply {
            select(from)
            select(to)
        }
        picker.requireView().findViewById<Button>(com.google.android.material.R.id.confirm_button).performClick()
        settle()
    }

    /**
     * Converted in UTC so the date matches the picker's day; in the New York zone the same instant
     * would give the day before.
     */
    private fun localDate(millis: Long) = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()

    @Test
    fun twoRangesAndTheNoticeReachTheOrderAndLaterDatesNeedPastDatesOn() = with(screens) {
        val repository = component.monitorService.get()
        // The booked test must be known first, because it decides which new dates the picker
        // refuses.
        waitFor("the verified booking") { component.verificationViewModel.get().booking.value != null }
        // The other two steps are done, so saving the dates completes the setup.
        repository.mutableSettings.update {
            it.copy(alroTec = listOf("Leeds"), extraParams = repository.buildExtraParams(centres = true, booking = true))
        }
        setPaid()
        click(R.id.card_dates)

        // The booked test (March 2026) is before the new dates, which are refused until past dates are on.
        click(R.id.text_add_more_dates)
        // Ten days ahead is refused while searching past the test date is off.
        assertFalse(allows(day(10)))
        picker().dismiss()
        settle()
        // The switch's click area opens a confirmation dialog, and its positive button is what
        // turns the search on.
        click(R.id.switch_click_stealer)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertTrue(view<SwitchCompat>(R.id.switch_enable_search).isChecked)

        val ranges = view<RecyclerView>(R.id.recycler_date_ranges)
        // The first range row's from field opens the picker, which now allows the same day.
        ranges.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.view_bg_from).performClick()
        settle()
        assertTrue(allows(day(10)))
        pick(day(10), day(12))
        val shown = DateTimeFormatter.ofPattern("dd / MM / yyyy")
        assertEquals(
            listOf(localDate(day(10)).format(shown), localDate(day(12)).format(shown)),
            AppTestSupport.texts(ranges.getChildAt(0)).filter { it.contains(" / ") })
        click(R.id.text_add_more_dates)
        pick(day(20), day(25))
        assertEquals(2, ranges.adapter!!.itemCount)
        // 15, then its first digit deleted, leaves 5.
        view<EditText>(R.id.edit_backing_property).apply { setText("15") }.text.delete(0, 1)
        // settle lets the edit reach the summary text before it is read.
        settle()
        assertEquals("5 days from today", view<TextView>(R.id.text_value_minimal_gap).text.toString())

        click(R.id.btn_save_settings)
        backOnOverview()
        waitFor("the order on the server") { server.order(licence) != null }
        val order = server.order(licence)
        // The notice goes to the order as days_offset, 5 after the edit.
        assertEquals("5", order.path("days_offset").asText())
        // past_dates is "1" because the switch was confirmed on.
        assertEquals("1", order.path("past_dates").asText())
        // The ranges are sent in the order they were added, as ISO dates of the picked UTC days.
        assertEquals(
            listOf(localDate(day(10)) to localDate(day(12)), localDate(day(20)) to localDate(day(25))).map { (start, end) -> "$start" to "$end" },
            order.path("dates").map { it.path("start").asText() to it.path("end").asText() })
    }
}
