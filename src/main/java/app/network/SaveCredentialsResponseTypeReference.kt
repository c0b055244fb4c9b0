/*
 * Hands Jackson the SaveCredentialsResponse type to read JSON into.
 */
package app.network

import com.fasterxml.jackson.core.type.TypeReference
import uk.syroza.cancellations.data.model.SaveCredentialsResponse

class SaveCredentialsResponseTypeReference : TypeReference<SaveCredentialsResponse>()
