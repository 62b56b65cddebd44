/*
 * Property delegate that keeps its value only through a WeakReference, so reads return null once
 * the value is collected. The no-argument constructor starts empty.
 */
package com.tencent.qqmusiclite.ui.toast

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class Weak<T>(initializer: () -> T?) {
    private var reference = WeakReference(initializer())

    constructor() : this({ null })

    operator fun getValue(
        thisRef: Any?,
        property: KProperty<*>,
    ) = reference.get()

    operator fun setValue(
        thisRef: Any?,
        property: KProperty<*>,
        value: T?,
    ) {
        reference = WeakReference(value)
    }
}
