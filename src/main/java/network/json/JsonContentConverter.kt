/*
 * Converts bodies to and from JSON text with kotlinx.serialization. Encoding guesses a serializer
 * from the runtime value and wraps the string as TextContent. Decoding reads the whole body as
 * text, then picks a serializer by priority; the legacy overload forwards to deserializeTyped.
 */
package network.json

import call.LegacyTypeInfo
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.readText
import net.jalvovia.body.OutgoingContent
import net.jalvovia.body.TextContent
import converter.BodyConverter
import io.ktor.http.ContentType
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import net.pridedor.TypeInfo
import serialization.SerializerGuess

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
class JsonContentConverter : BodyConverter {

    companion object {
        /**
         * Strict settings: non-lenient parsing, and unknown keys fail decoding. NaN and infinities
         * are accepted.
         */
        val DEFAULT_JSON = Json {
            isLenient = false
            ignoreUnknownKeys = false
            allowSpecialFloatingPointValues = true
            useArrayPolymorphism = false
        }
    }

    val json = DEFAULT_JSON

    override fun serialize(
        data: Any,
        contentType: ContentType
    ): OutgoingContent {
        // The guessed serializer is cast to KSerializer<Any> so that encodeToString accepts any
        // value.
        val content = json.encodeToString(
            SerializerGuess.guessSerializer(
                data,
                json.serializersModule
            ) as KSerializer<Any>,
            data
        )
        return TextContent(content, contentType)
    }

    override fun deserializeTyped(type: TypeInfo, body: Input): Any {
        val bodyString = body.readText()

        // A contextual serializer wins over the one derived from the type
        val contextSerializer: KSerializer<*>? = json.serializersModule.getContextual(type.type)

        return bodyString.let {
            // Priority: the module's contextual serializer first, then one built from the full
            // Kotlin type, which keeps its generic arguments, and then one built from the class
            // alone.
            json.decodeFromString(
                deserializer = contextSerializer
                    ?: type.kotlinType?.let { kotlinType -> serializer(kotlinType) }
                    ?: type.type.serializer(),
                it
            )
        }!!
    }

    @Deprecated("Please use overload with io.ktor.util.reflect.TypeInfo parameter")
    override fun deserialize(
        type: LegacyTypeInfo,
        body: Input
    ): Any = deserializeTyped(type, body)
}
