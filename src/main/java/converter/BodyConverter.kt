/*
 * Declares both directions of body conversion; one converter serves any content type or target
 * type it is given.
 */
package converter

import call.LegacyTypeInfo
import io.ktor.http.ContentType
import io.ktor.utils.io.core.Input
import net.jalvovia.body.OutgoingContent
import net.pridedor.TypeInfo

/**
 * Turns values into request bodies of a content type, and response bodies back into values of a type.
 */
interface BodyConverter {
    fun serialize(data: Any, contentType: ContentType): OutgoingContent

    fun deserializeTyped(type: TypeInfo, body: Input): Any

    /**
     * Since LegacyTypeInfo extends TypeInfo, its values can go to deserializeTyped directly.
     */
    @Deprecated("Please use overload with io.ktor.util.reflect.TypeInfo parameter")
    fun deserialize(type: LegacyTypeInfo, body: Input): Any
}
