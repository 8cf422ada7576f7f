/*
 * Two-way binding for a CompoundButton's checked state, plus direct attribute-to-setter mappings
 * for buttonTint and onCheckedChanged. setChecked pushes the model value into the view, and
 * setListeners installs the single change listener that both tells binding the state changed and
 * forwards to any bound listener, so user clicks are written back to the model.
 */
package com.wellatra.xcrm.common.databing.adapters

import android.databinding.BindingAdapter
import android.databinding.BindingMethod
import android.databinding.BindingMethods
import android.databinding.InverseBindingListener
import android.databinding.InverseBindingMethod
import android.databinding.InverseBindingMethods
import android.widget.CompoundButton
import kotlin.jvm.JvmStatic

@BindingMethods(
    BindingMethod(
        type = CompoundButton::class,
        attribute = "android:buttonTint",
        method = "setButtonTintList"
    ),
    // 绑定 onCheckedChanged 监听
    BindingMethod(
        type = CompoundButton::class,
        attribute = "android:onCheckedChanged",
        method = "setOnCheckedChangeListener"
    )
)
/**
 * Lets binding read android:checked back from the view, with change events arriving through the
 * checkedAttrChanged listener in setListeners.
 */
@InverseBindingMethods(
    InverseBindingMethod(
        type = CompoundButton::class, attribute = "android:checked"
    )
)
object WCompoundButtonBindingAdapter {
    @BindingAdapter("android:checked")
    @JvmStatic
    fun setChecked(view: CompoundButton, checked: Boolean) {
        // Skipping equal values stops a loop: setting checked fires the listener, which reports
        // back to binding and would set it again.
        if (view.isChecked != checked) {
            view.isChecked = checked
        }
    }


    @JvmStatic
    @BindingAdapter(
        "android:onCheckedChanged",
        "android:checkedAttrChanged",
        requireAll = false
    )
    fun setListeners(
        view: CompoundButton,
        listener: CompoundButton.OnCheckedChangeListener?,
        attrChange: InverseBindingListener?
    ) {
        // A view holds one OnCheckedChangeListener, so when inverse binding is active the bound
        // listener is wrapped rather than set on its own.
        if (attrChange == null) {
            view.setOnCheckedChangeListener(listener)
        } else {
            view.setOnCheckedChangeListener { c, b ->
                attrChange.onChange()
                listener?.onCheckedChanged(c, b)
            }
        }
    }
}
