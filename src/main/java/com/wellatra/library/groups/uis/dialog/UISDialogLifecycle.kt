/*
 * Makes a Dialog a LifecycleOwner by forwarding its create, start and stop callbacks as lifecycle
 * events to one LifecycleRegistry, so observers can tie work to the time the dialog is shown. show
 * and dismiss catch any Throwable and drop it, so a failed show or dismiss neither crashes nor
 * reports anything.
 */
package com.wellatra.library.groups.uis.dialog

import android.app.Dialog
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.LifecycleRegistry
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle

/**
 * 
 * @describe Dialog 生命周期感知
 */
open class UISDialogLifecycle : Dialog, LifecycleOwner {

    /**
     * Created with this as owner; the registry starts in the INITIALIZED state until onCreate
     * dispatches ON_CREATE.
     */
    private val mLifecycleRegistry = LifecycleRegistry(this)

    constructor(context: Context) : super(context)
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    override fun show() {
        try {
            super.show()
        } catch (e: Throwable) {

        }
    }

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Throwable) {

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        dispatch(Lifecycle.Event.ON_CREATE)
    }

    override fun onStart() {
        super.onStart()
        dispatch(Lifecycle.Event.ON_START)
    }

    /**
     * Stop is treated as the end of the dialog: ON_DESTROY follows ON_STOP at once. Observers stay
     * registered, so a later show tells them ON_CREATE and ON_START again.
     */
    override fun onStop() {
        super.onStop()
        dispatch(Lifecycle.Event.ON_STOP)
        dispatch(Lifecycle.Event.ON_DESTROY)
    }

    override fun getLifecycle(): Lifecycle {
        return mLifecycleRegistry
    }

    /**
     * Reads the registry through getLifecycle, so a subclass that overrides getLifecycle with
     * something other than a LifecycleRegistry gets no events dispatched.
     */
    private fun dispatch(event: Lifecycle.Event) {
        val lifecycle = this.lifecycle
        if (lifecycle is LifecycleRegistry) {
            lifecycle.handleLifecycleEvent(event)
        }
    }

}
