/*
 * Checks JsonContentConverter: it writes values as JSON text of the application/json type and
 * reads bodies strictly into the requested type.
 */
package network.json

import io.ktor.http.ContentType
import io.ktor.utils.io.core.ByteReadPacket
import kotlin.reflect.typeOf
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import net.jalvovia.body.TextContent
import net.pridedor.TypeInfo
import org.junit.Assert.assertEquals
import org.junit.Test

class JsonContentConverterTest {

    @Serializable
    data class Slot(val centre: String, val day: Int)

    /**
     * The TypeInfo is built by hand, giving Slot's Kotlin class, Java class and KType for the
     * converter to resolve its serializer.
     */
    private val slotType = object : TypeInfo {
        override val type = Slot::class
        override val reifiedType = Slot::class.java
        override val kotlinType = typeOf<Slot>()
    }

    private fun body(text: String) = ByteReadPacket(text.toByteArray())

    @Test
    fun listIsWrittenAsJsonTextOfTheGivenType() {
        val content = JsonContentConverter().serialize(listOf(Slot("Leeds", 3)), ContentType.Application.Json) as TextContent
        // The output uses the property names and no whitespace.
        assertEquals("""[{"centre":"Leeds","day":3}]""", String(content.bytes()))
        assertEquals(ContentType.Application.Json, content.contentType)
    }

    @Test
    fun bodyIsReadStrictly() {
        assertEquals(Slot("Leeds", 3), JsonContentConverter().deserializeTyped(slotType, body("""{"centre":"Leeds","day":3}""")))
        try {
            // The unknown "extra" key makes reading throw SerializationException, which the catch
            // expects; reaching the next line fails the test.
            JsonContentConverter().deserializeTyped(slotType, body("""{"centre":"Leeds","day":3,"extra":1}"""))
            throw AssertionError("unknown key accepted")
        } catch (expected: SerializationException) {
        }
    }
}
