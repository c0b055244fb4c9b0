/*
 * Describes a type by its KClass, its reflective Java Type and an optional KType.
 */
package net.pridedor

import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KType

interface TypeInfo {
    val type: KClass<*>

    val reifiedType: Type

    val kotlinType: KType?
}
