/*
 * Extends Shadow's EnterCallback with error and service connection hooks whose empty default
 * bodies let implementers override only what they need.
 */
package com.wellatra.library.groups.plugin.callback

import android.content.ComponentName
import android.os.IBinder
import com.tencent.shadow.dynamic.host.EnterCallback

interface IPluginEnterCallback : EnterCallback {
    fun onEnterError(e: Throwable){
    }

    fun onServiceConnected(name: ComponentName?, service: IBinder?){
    }


    fun onServiceDisconnected(name: ComponentName?){
    }
}
