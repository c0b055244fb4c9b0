/*
 * Type token so Jackson can read JSON into a StatusResponse.
 */
package app.network

import com.fasterxml.jackson.core.type.TypeReference
import uk.syroza.cancellations.data.model.StatusResponse

class StatusResponseTypeReference : TypeReference<StatusResponse>()
