/*
 * Property delegate that holds its value only weakly: reads return null once the referent is
 * garbage collected, and each non-null write replaces the reference.
 */
package com.wellatra.library.groups.common.weak

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class Weak<T : Any?> constructor(initializer:(() -> T?)? = null) :
        ReadWriteProperty<Any?, T?> {
    private var weakReference: WeakReference<T?>? = null

    /**
     * The initializer runs once, at construction, and a null result leaves the delegate empty.
     */
    init {
        val invoke = initializer?.invoke()
        if(invoke!=null){
            weakReference = WeakReference(invoke)
        }
    }

    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = weakReference?.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        if (value != null) {
            weakReference = WeakReference(value)
        } else {
            weakReference = null
        }
    }
}
