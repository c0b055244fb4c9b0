package app.network

import booking.Notification
import com.fasterxml.jackson.core.type.TypeReference

/**
 * Subclassed so Jackson sees List<Notification> at runtime despite type erasure.
 */
internal class ApiModelListTypeReference : TypeReference<List<Notification>>()
