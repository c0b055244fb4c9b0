/*
 * Jackson-mapped verification result: a required status plus centre, booked date, dates and error,
 * each defaulting to null.
 */
package uk.syroza.cancellations.data.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.Instant

@Keep
data class VerificationResponse(
    val status: VerificationStatus,
    @JsonProperty("tc_name")
    val centre: String? = null,
    @JsonProperty("date_booked")
    val dateBooked: Instant? = null,
    val dates: List<Instant>? = null,
    val error: String? = null
)
