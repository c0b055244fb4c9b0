/*
 * Notification read by Jackson, with JSON keys mapped through JsonProperty. reply goes through
 * JsonAdapters.BooleanDeserializer and may be null. dateCreated is a LocalDateTime with no zone,
 * while testDate is an Instant.
 */
package booking

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import app.json.JsonAdapters
import java.time.Instant
import java.time.LocalDateTime

data class OrderNotification(
    @JsonProperty("id")
    val notificationId: String,

    @JsonDeserialize(using = JsonAdapters.BooleanDeserializer::class)
    @JsonProperty("reply")
    val reply: Boolean?,

    @JsonProperty("date_created")
    val dateCreated: LocalDateTime,

    @JsonProperty("test_date")
    val testDate: Instant,

    @JsonProperty("centre")
    val centre: String,

    @JsonProperty("without_hold")
    val withoutHold: Boolean
)
