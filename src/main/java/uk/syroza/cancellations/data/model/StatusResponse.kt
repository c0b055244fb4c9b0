/*
 * Server status reply; success means message equals "success", ignoring status.
 */
package uk.syroza.cancellations.data.model

import androidx.annotation.Keep

@Keep
data class StatusResponse(
    val status: Boolean?,
    val message: String?
) {
    val isSuccessful = message == "success"
}
