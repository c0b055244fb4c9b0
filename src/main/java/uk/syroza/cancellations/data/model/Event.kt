package uk.syroza.cancellations.data.model

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonPrimitive

/**
 * An analytics event sent to the backend, with its parameters.
 */
@Serializable
data class Event(
    val name: String,
    val params: Map<String, JsonPrimitive>
)
