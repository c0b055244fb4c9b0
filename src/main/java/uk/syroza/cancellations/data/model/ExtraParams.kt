/*
 * Wraps a string map of flags with boolean lookups and a comma-joined key:value text form.
 */
package uk.syroza.cancellations.data.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ExtraParams(
    val values: Map<String, String> = emptyMap()
) {
    fun getBoolean(key: String): Boolean {
        // A missing key reads as false; toBoolean is true only for "true", ignoring case.
        return values[key]?.toBoolean() ?: false
    }

    fun getBooleanOrNull(key: String): Boolean? {
        return values[key]?.toBoolean()
    }

    override fun toString(): String {
        return values.entries.map { "${it.key}:${it.value}" }
            .joinToString(",")
    }
}
