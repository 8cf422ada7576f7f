/*
 * Property delegate for BaseObservable owners that keeps the value itself and, on every write,
 * calls notifyChange on the owner so all its bindings refresh.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.model

import android.databinding.BaseObservable
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FieldObservableDelegate<R : BaseObservable, T>(initializer: (() -> T)? = null) :
        ReadWriteProperty<R, T> {
    private var value: T? = null

    init {
        if (initializer != null) {
            value = initializer.invoke()
        }
    }

    override fun getValue(thisRef: R, property: KProperty<*>): T {
        return value as T
    }

    override fun setValue(thisRef: R, property: KProperty<*>, value: T) {
        this.value = value
        // Notification happens even when the new value equals the old one.
        thisRef.notifyChange()
    }
}
