/*
 * Settings holds one order's search and notification options, read from JSON through the
 * JsonProperty names and flattened by toMap into a map for the backend. It is an immutable data
 * class. Changes are made through copy, and each call to toMap rebuilds the map from the current
 * fields.
 */
package uk.syroza.cancellations.data.model

import androidx.annotation.Keep
import app.support2.DateUtils
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.format.DateTimeFormatter
import kotlinx.collections.immutable.persistentListOf
import kotlinx.datetime.Clock
import kotlinx.datetime.DateTimePeriod
import kotlinx.datetime.LocalDate
import kotlinx.datetime.TimeZone
import kotlinx.datetime.plus
import kotlinx.datetime.toJavaLocalDate
import kotlinx.serialization.Serializable

/**
 * Every constructor call without arguments reads the clock for defaults. bookingDate becomes
 * today, and dates gets a single range with id "0" that runs from now to one day later in UTC.
 */
@Serializable
@Keep
@Suppress("EXPERIMENTAL_API_USAGE")
data class Settings(
    @JsonProperty("order_id")
    val id: String = "",
    @JsonProperty("is_auto")
    val isAuto: Boolean = true,
    @JsonProperty("ask_review")
    val askReview: Boolean = false,
    @JsonProperty("is_early")
    val isEarly: Boolean = false,
    @JsonProperty("is_morning")
    val isMorning: Boolean = true,
    @JsonProperty("is_afternoon")
    val isAfternoon: Boolean = true,
    @JsonProperty("is_paid")
    val isPaid: Boolean = false,
    @JsonProperty("is_paused")
    val isPaused: Boolean = true,
    @JsonProperty("past_dates")
    val searchPastDates: Boolean = false,
    @JsonProperty("without_hold")
    val withoutHold: Boolean = false,
    @JsonProperty("sms_enabled")
    val smsEnabled: Boolean = false,
    @JsonProperty("test_centers_mob")
    val alroTec: List<String> = persistentListOf(),
    @JsonProperty("days_offset")
    val daysOffset: Int = 1,
    @JsonProperty("is_subscription")
    val isSubscription: Boolean = false,
    @JsonProperty("sms_telephone")
    val smsPhoneNumber: String = "",
    @JsonProperty("date_booked")
    val bookingDate: LocalDate? = DateUtils.today(),
    @JsonProperty("form_step")
    val extraParams: ExtraParams = ExtraParams(),
    @JsonProperty("dates")
    val dates: List<DateRange> = persistentListOf(
        DateRange(
            "0",
            Clock.System.now(),
            Clock.System.now().plus(DateTimePeriod(days = 1), TimeZone.UTC)
        )
    ),
    @JsonProperty("email")
    val email: String? = "",
    @JsonProperty("user_id")
    val userId: String? = null,
) {
    // The backend expects boolean flags as "1" / "0"
    private fun boolToStr(value: Boolean): String = if (value) "1" else "0"

    // This is true only while id is empty, which is its default, so Settings() reports true until
    // an order id is assigned.
    val isOrigin: Boolean
        get() = id.isEmpty()

    // The keys match the JsonProperty names except user_id, which is left out. Most values are
    // strings, but test_centers_mob stays a list and dates becomes a list of maps. A null email is
    // sent as "". For example, daysOffset 1 becomes "1" and isPaused true becomes "1".
    fun toMap(): Map<String, Any> {
        // One pattern is shared by date_booked and every range in dates, so all sent dates use the
        // same four-digit year, two-digit month and two-digit day layout.
        val dateFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        return mapOf(
            "order_id" to id,
            "is_auto" to boolToStr(isAuto),
            "ask_review" to boolToStr(askReview),
            "is_early" to boolToStr(isEarly),
            "is_morning" to boolToStr(isMorning),
            "is_afternoon" to boolToStr(isAfternoon),
            "is_paid" to boolToStr(isPaid),
            "is_paused" to boolToStr(isPaused),
            "past_dates" to boolToStr(searchPastDates),
            "without_hold" to boolToStr(withoutHold),
            "sms_enabled" to boolToStr(smsEnabled),
            "test_centers_mob" to alroTec,
            "days_offset" to daysOffset.toString(),
            "is_subscription" to boolToStr(isSubscription),
            "sms_telephone" to smsPhoneNumber,
            "form_step" to extraParams.toString(),
            "date_booked" to DateUtils.formatOrDefault(
                bookingDate?.toJavaLocalDate(), dateFormatter, "0000-00-00"
            ),
            "dates" to dates.map { it.toMap(dateFormatter, "0000-00-00") },
            "email" to (email ?: ""),
        )
    }

    // This empty companion gives extension members a Settings.Companion receiver to attach to.
    companion object
}
