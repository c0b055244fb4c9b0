/*
 * Captures List<InboxMessage> as a runtime type for Jackson.
 */
package app.network

import com.fasterxml.jackson.core.type.TypeReference
import uk.syroza.cancellations.data.model.InboxMessage

class InboxMessageListTypeReference : TypeReference<List<InboxMessage>>()
