/*
 * Tests the booking-settings screen through SettingsScreens, which holds the activity, the server
 * and the view helpers. Before each test, the user is marked as paid and the booking card is
 * opened. A valid save stores the mode, the SMS flag and phone number, and the "booking"
 * extra-params flag, then returns to the overview. An invalid save shows an error and stays on the
 * booking screen.
 */
package uk.syroza.cancellations.ui.main.tabs.settings

import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import uk.syroza.cancellations.AppTestSupport.component
import uk.syroza.cancellations.R

/**
 * Booking mode, SMS alerts and extra search, through the real screen.
 */
@RunWith(RobolectricTestRunner::class)
class BookingSettingsTest {
    private lateinit var screens: SettingsScreens

    @Before
    fun start() {
        screens = SettingsScreens()
        screens.setPaid()
        screens.click(R.id.card_booking)
    }

    @After
    fun stop() = screens.server.stop()

    /**
     * A failed save must show the given error and leave the current destination on
     * bookingSettingsFragment.
     */
    private fun saveFails(error: Int) = with(screens) {
        click(R.id.btn_save_settings)
        showsError(error)
        assertEquals(R.id.bookingSettingsFragment, destination())
    }

    @Test
    fun manualWithSmsAndAValidPhoneIsSaved() = with(screens) {
        click(R.id.view_bg_manual)
        click(R.id.view_sms_notification_click_area)
        // The nine digits typed here are stored as "07123456789", as the assertion below shows.
        view<EditText>(R.id.edit_phone_number).setText("123456789")
        click(R.id.btn_save_settings)
        backOnOverview()
        // The saved settings are read from the monitor service after the overview is back.
        val settings = component.monitorService.get().settings.value
        assertEquals(listOf(false, true, "07123456789", true),
            listOf(settings.isAuto, settings.smsEnabled, settings.smsPhoneNumber, settings.extraParams.getBoolean("booking")))
        assertEquals("Manual", view<TextView>(R.id.text_value_booking_mode).text.toString())
        assertEquals("On", view<TextView>(R.id.text_value_sms_notification).text.toString())
    }

    @Test
    fun smsAndExtraSearchNeedManualAndSmsNeedsAMobileNumber() = with(screens) {
        // The screen starts in auto mode, so switching SMS on makes the save fail; each click
        // toggles, so the next click switches SMS off again.
        click(R.id.view_sms_notification_click_area)
        saveFails(R.string.error_sms_notification_feature_only_manual)
        click(R.id.view_sms_notification_click_area)
        click(R.id.extra_search_mode_click_area)
        saveFails(R.string.error_extra_search_mode_only_manual)
        // Once manual mode is chosen, SMS is switched on again with the phone field still empty.
        click(R.id.view_bg_manual)
        click(R.id.view_sms_notification_click_area)
        saveFails(R.string.error_you_must_enter_phone_number)
        // Five digits are not accepted as a mobile number.
        view<EditText>(R.id.edit_phone_number).setText("07123")
        saveFails(R.string.error_enter_phone_number_correct)
    }
}
