/*
 * Keeps the List<Settings> element type visible to Jackson at runtime.
 */
package app.network

import com.fasterxml.jackson.core.type.TypeReference
import uk.syroza.cancellations.data.model.Settings

class SettingsListTypeReference : TypeReference<List<Settings>>()
