package app.network

import booking.Notification2
import com.fasterxml.jackson.core.type.TypeReference

/**
 * Subclassed so Jackson sees List<Notification2> at runtime despite type erasure.
 */
class ApiModelListTypeReference : TypeReference<List<Notification2>>()
