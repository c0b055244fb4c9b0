/*
 * Read-only property delegate that returns the value given at construction, for any owner and
 * property.
 */
package util.delegates

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class ConstantProperty(private val constant: Any?) : ReadOnlyProperty<Any, Any?> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Any? {
        return constant
    }
}
