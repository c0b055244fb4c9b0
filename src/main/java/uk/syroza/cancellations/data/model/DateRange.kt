/*
 * Models a date span whose instants serialize as ISO-8601 strings and can be flattened into a map
 * of formatted UTC calendar dates.
 */
package uk.syroza.cancellations.data.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import kotlinx.datetime.Instant
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.datetime.toJavaInstant
import kotlinx.serialization.Serializable
import app.support2.DateUtils

@Keep
@Serializable
data class DateRange(
    @JsonProperty("dates_id")
    val id: String = "0",
    @Serializable(with = InstantIso8601Serializer::class)
    val start: Instant,
    @Serializable(with = InstantIso8601Serializer::class)
    val end: Instant
) {
    /**
     * Dates are read at UTC, where the date picker and the server put their midnights. Keys
     * match the serialized field names.
     */
    fun toMap(dateFormatter: DateTimeFormatter, defaultValue: String): Map<String, String> {
        // Each instant is reduced to its UTC calendar day before formatting, so an instant at
        // 23:30 UTC keeps that day even on a device whose zone is ahead of UTC; defaultValue is
        // passed along with both dates to DateUtils.formatOrDefault.
        return mutableMapOf(
            "dates_id" to id,
            "end" to DateUtils.formatOrDefault(
                end.toJavaInstant().atZone(ZoneOffset.UTC).toLocalDate(),
                dateFormatter,
                defaultValue
            ),
            "start" to DateUtils.formatOrDefault(
                start.toJavaInstant().atZone(ZoneOffset.UTC).toLocalDate(),
                dateFormatter,
                defaultValue
            )
        )
    }
}
