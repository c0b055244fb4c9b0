/*
 * Infers a kotlinx.serialization serializer from a runtime value, recursing into collections:
 * guessSerializer branches on the value's kind, and elementSerializer guesses every element,
 * insists they agree and adds nullability. Nesting works the same way, so a list of maps resolves
 * each map's key and value serializers before wrapping them in the list's.
 */
package serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.SetSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer

/**
 * Picks a serializer from a value alone, when no declared type is at hand.
 */
@OptIn(InternalSerializationApi::class)
object SerializerGuess {
    /**
     * JSON trees use their own serializer; lists, sets and maps use their elements' one serializer
     * (String's when empty, nullable when one is null); anything else its contextual serializer in [module], else its class's.
     */
    fun guessSerializer(value: Any, module: SerializersModule): KSerializer<*> = when (value) {
        is JsonElement -> JsonElement.serializer()
        is List<*> -> ListSerializer(elementSerializer(value, module))
        is Set<*> -> SetSerializer(elementSerializer(value, module))
        is Map<*, *> -> MapSerializer(elementSerializer(value.keys, module), elementSerializer(value.values, module))
        else -> module.getContextual(value::class) ?: value::class.serializer()
    }

    @Suppress("UNCHECKED_CAST")
    private fun elementSerializer(items: Collection<*>, module: SerializersModule): KSerializer<Any?> {
        // Nulls are dropped first and duplicates removed by serial name, so [1, 2, null] leaves
        // one Int serializer.
        val serializers = items.filterNotNull().map { guessSerializer(it, module) }.distinctBy { it.descriptor.serialName }
        // Mixed contents such as [1, "a"] leave two names and fail here with
        // IllegalArgumentException.
        require(serializers.size <= 1) { "Serializing collections of different element types is not supported: ${serializers.map { it.descriptor.serialName }}" }
        val serializer = (serializers.singleOrNull() ?: String.serializer()) as KSerializer<Any>
        // Nullability comes from the raw items, so [null] gives String's serializer made nullable.
        return if (items.any { it == null }) serializer.nullable else serializer as KSerializer<Any?>
    }
}
