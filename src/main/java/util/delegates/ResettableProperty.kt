/*
 * Read-write property delegate that holds one value per delegate instance. The value starts at
 * default and setValue replaces it; default itself never changes.
 */
package util.delegates

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ResettableProperty(val default: Any?) : ReadWriteProperty<Any, Any?> {
    private var current: Any? = default
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Any?) {
        this.current = value
    }

    override fun getValue(thisRef: Any, property: KProperty<*>): Any? {
        return current
    }
}
