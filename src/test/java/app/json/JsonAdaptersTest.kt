/*
 * Registers the four custom deserializers on a Jackson mapper and checks the backend's own
 * formats. A zero date reads as null, and flags are written as "1"/"yes" or "0"/"no". Extra params
 * arrive as comma-separated key:value text, and timestamps carry no zone.
 */
package app.json

import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import java.time.Instant
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import uk.syroza.cancellations.data.model.ExtraParams

class JsonAdaptersTest {

    // Registered the way AppComponent registers them for the backend's mapper.
    private val mapper = ObjectMapper().registerModule(
        SimpleModule()
            .addDeserializer(Boolean::class.java, JsonAdapters.BooleanDeserializer())
            .addDeserializer(LocalDate::class.java, JsonAdapters.LocalDateDeserializer())
            .addDeserializer(ExtraParams::class.java, JsonAdapters.ExtraParamsDeserializer())
            .addDeserializer(Instant::class.java, JsonAdapters.InstantDeserializer())
    )

    /**
     * The type is reified, so each call site picks the deserializer through T's Java class.
     */
    private inline fun <reified T> read(json: String): T? = mapper.readValue(json, T::class.java)

    // Model fields typed Boolean are the primitive type, which is what the deserializer is keyed by.
    private fun readFlag(json: String): Boolean? = mapper.readValue(json, Boolean::class.javaPrimitiveType)

    @Test
    fun zeroDateIsNullAndOtherDatesParse() {
        // This all-zero date is not a real date; the deserializer gives null rather than failing.
        assertNull(read<LocalDate>("\"0000-00-00\""))
        assertEquals(LocalDate.of(2024, 3, 9), read<LocalDate>("\"2024-03-09\""))
    }

    @Test
    fun backendBooleansMapOneYesZeroNoAndAnythingElseToNull() {
        assertEquals(true, readFlag("\"1\""))
        assertEquals(true, readFlag("\"yes\""))
        assertEquals(false, readFlag("\"0\""))
        assertEquals(false, readFlag("\"no\""))
        // A plain "true" is none of the accepted spellings, so it reads as null instead of true.
        assertNull(readFlag("\"true\""))
    }

    @Test
    fun extraParamsKeepOnlyEntriesWithExactlyOneColon() {
        // Traced: "a:1" is kept, "b:2:3" has two colons and is dropped, and "c" has none and is
        // dropped. The later "a:4" replaces the first a, leaving {a=4}.
        assertEquals(mapOf("a" to "4"), read<ExtraParams>("\"a:1,b:2:3,c,a:4\"")!!.values)
        assertEquals(mapOf("dates" to "true", "booking" to "false"),
            read<ExtraParams>("\"dates:true,booking:false\"")!!.values)
    }

    @Test
    fun instantsAreReadAsUtcWithOrWithoutTime() {
        // A space separates the date and the time. With no zone given the value is taken as UTC,
        // and a bare date becomes midnight UTC.
        assertEquals(Instant.parse("2024-03-09T10:15:30Z"), read<Instant>("\"2024-03-09 10:15:30\""))
        assertEquals(Instant.parse("2024-03-09T00:00:00Z"), read<Instant>("\"2024-03-09\""))
    }
}
