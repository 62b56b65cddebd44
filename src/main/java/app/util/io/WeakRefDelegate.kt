/*
 * Property delegate that holds its value only weakly, so reads return null before any write or
 * after the value is collected.
 */
package app.util.io

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class WeakRefDelegate<T> {
    private var value: WeakReference<T>? = null

    // 获取属性的值
    operator fun getValue(thisRef: Any, property: KProperty<*>): T? {
        return value?.get()
    }

    // 设置属性的值
    operator fun setValue(thisRef: Any, property: KProperty<*>, newValue: T) {
        value = WeakReference(newValue)
    }
}
