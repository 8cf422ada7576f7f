/*
 * Bound service in the Shadow plugin runtime that hands every binding client the shared
 * PluginForwardSDK Messenger binder.
 */
package com.wellatra.library.groups.plugin.forward

import android.content.Intent
import android.os.IBinder
import com.tencent.shadow.core.runtime.ShadowService

class ForwardService : ShadowService() {

    override fun onBind(intent: Intent): IBinder {
        return PluginForwardSDK.instance.messageHandle.binder
    }
}
