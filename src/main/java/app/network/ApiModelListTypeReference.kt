package app.network

import booking.OrderNotification
import com.fasterxml.jackson.core.type.TypeReference

/**
 * Subclassed so Jackson sees List<OrderNotification> at runtime despite type erasure.
 */
class ApiModelListTypeReference : TypeReference<List<OrderNotification>>()
