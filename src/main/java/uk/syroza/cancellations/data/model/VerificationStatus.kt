/*
 * Verification states, mapped by Jackson from the lowercase wire strings named on each constant.
 */
package uk.syroza.cancellations.data.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
enum class VerificationStatus {
    @JsonProperty("pending")
    PENDING,

    @JsonProperty("cloud-completed")
    CLOUD_COMPLETED,

    @JsonProperty("error")
    ERROR,
}
