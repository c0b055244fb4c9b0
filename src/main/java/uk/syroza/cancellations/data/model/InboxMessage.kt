/*
 * Holds one inbox entry; Jackson reads its timestamp from the date_created field.
 */
package uk.syroza.cancellations.data.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.LocalDateTime

@Keep
data class InboxMessage(
    @JsonProperty("date_created")
    val date: LocalDateTime,
    val title: String,
    val text: String
)
