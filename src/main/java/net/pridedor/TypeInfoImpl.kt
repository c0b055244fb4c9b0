/*
 * Immutable TypeInfo holder; as a data class it compares and hashes by all three properties.
 */
package net.pridedor

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

internal data class TypeInfoImpl(
    override val type: KClass<*>,
    override val reifiedType: Type,
    override val kotlinType: KType?
) : TypeInfo
