/*
 * Maps the server's license_hash field onto userId, which may be null.
 */
package uk.syroza.cancellations.data.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class SaveCredentialsResponse(
    @JsonProperty("license_hash")
    val userId: String?,
)
