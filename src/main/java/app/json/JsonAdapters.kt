/*
 * Jackson deserializers turn token text into dates, instants, booleans and ExtraParams, and one
 * serializer writes an Instant back as text. Date and date-time text goes through the shared
 * DateFormats formatters. The kotlinx-datetime variants call the java.time deserializers and
 * convert their results, so both forms follow the same rules.
 */
package app.json

import app.support2.DateFormats
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.SerializerProvider
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import com.fasterxml.jackson.databind.ser.std.StdSerializer
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.regex.Pattern
import kotlinx.datetime.toKotlinInstant
import kotlinx.datetime.toKotlinLocalDate
import uk.syroza.cancellations.data.model.ExtraParams

object JsonAdapters {

    class LocalDateDeserializer : StdDeserializer<LocalDate>(LocalDate::class.java) {
        override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): LocalDate? {
            val value = p?.text ?: return null
            // The all-zeros date is returned as null before parsing; any other text the formatter
            // cannot parse throws.
            if (value == "0000-00-00") return null
            return LocalDate.parse(value, DateFormats.dateFormatter)
        }
    }

    class LocalDateTimeDeserializer : StdDeserializer<LocalDateTime>(LocalDateTime::class.java) {
        override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): LocalDateTime? {
            val value = p?.text ?: return null
            return LocalDateTime.parse(value, DateFormats.dateTimeFormatter)
        }
    }

    class ExtraParamsDeserializer : StdDeserializer<ExtraParams>(ExtraParams::class.java) {

        // Parses "key:value,key:value"; entries without exactly one ':' are skipped.
        override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): ExtraParams? {
            val value = p?.text ?: return null
            // Duplicate keys keep their last value through toMap. Empty input gives an empty map,
            // because the single empty entry has no ':'.
            val map = value.split(",")
                .mapNotNull {
                    it.split(":")
                        .let { parts ->
                            if (parts.size == 2) parts[0] to parts[1] else null
                        }
                }
                .toMap()
            return ExtraParams(map)
        }
    }

    class BooleanDeserializer : StdDeserializer<Boolean>(Boolean::class.java) {
        override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): Boolean? {
            // Only these exact strings are recognised; anything else, including "true", "false" or
            // a different case, yields null rather than an error.
            return when (p?.text) {
                "1", "yes" -> true
                "0", "no" -> false
                else -> null
            }
        }
    }

    class InstantDeserializer : StdDeserializer<Instant>(Instant::class.java) {

        /**
         * Compiled once per deserializer instance. It checks only the shape, a four-digit date and
         * a two-digit time separated by a space, with matches() requiring the whole text to fit;
         * the formatter still checks that the values are valid.
         */
        val dateTimePattern: Pattern =
            "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}".toPattern()

        override fun deserialize(p: JsonParser, ctxt: DeserializationContext?): Instant {
            val value = p.text
            // Text shaped like a date and time is read as UTC. Anything else is treated as a date
            // alone and becomes midnight UTC of that day, so a malformed value fails in the date
            // parser.
            if (dateTimePattern.matcher(value).matches()) {
                return LocalDateTime
                    .parse(value, DateFormats.dateTimeFormatter)
                    .toInstant(ZoneOffset.UTC)
            }
            return LocalDate
                .parse(value, DateFormats.dateFormatter)
                .atTime(0,0)
                .toInstant(ZoneOffset.UTC)
        }
    }

    // The settings' kotlinx-datetime fields, read with the same rules as their java.time forms.
    class KotlinInstantDeserializer : StdDeserializer<kotlinx.datetime.Instant>(kotlinx.datetime.Instant::class.java) {
        /**
         * A new InstantDeserializer is built for each call and only its result is converted, so
         * parse failures surface exactly as they do there.
         */
        override fun deserialize(p: JsonParser, ctxt: DeserializationContext?): kotlinx.datetime.Instant =
            InstantDeserializer().deserialize(p, ctxt).toKotlinInstant()
    }

    class KotlinLocalDateDeserializer : StdDeserializer<kotlinx.datetime.LocalDate>(kotlinx.datetime.LocalDate::class.java) {
        /**
         * A null from LocalDateDeserializer, including for the all-zeros date, passes through as
         * null.
         */
        override fun deserialize(p: JsonParser?, ctxt: DeserializationContext?): kotlinx.datetime.LocalDate? =
            LocalDateDeserializer().deserialize(p, ctxt)?.toKotlinLocalDate()
    }

    class InstantSerializer : StdSerializer<Instant>(Instant::class.java) {
        override fun serialize(value: Instant, gen: JsonGenerator, serializers: SerializerProvider?) {
            // The instant is formatted at UTC with the date-time formatter, the same offset that
            // InstantDeserializer's date-time branch applies when reading.
            gen.writeString(
                value.atOffset(ZoneOffset.UTC)
                    .format(DateFormats.dateTimeFormatter)
            )
        }
    }
}
