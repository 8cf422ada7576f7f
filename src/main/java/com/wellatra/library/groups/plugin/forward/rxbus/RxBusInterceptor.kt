/*
 * Forwards RxBus events to a bus on the other side of a binder: post and postSticky turn the event
 * into JSON with WJSON and send it, with its class name, through IRxBusAidl. The binder is fetched
 * lazily from a content provider and cached in mainRxBusAidl. If anything throws during a send,
 * the cache is cleared so the next call fetches the binder again.
 */
package com.wellatra.library.groups.plugin.forward.rxbus

import com.tencent.shadow.core.runtime.UriConverter
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.rxbus.IRxBusEvent
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.plugin.callback.IRxBusAidl
import com.wellatra.library.groups.plugin.callback.PluginChecker
import com.wellatra.library.groups.wjson.WJSON

/**
 * 公共/插件通信。RxBus 拦截器：跨进程 RxBus
 */
class RxBusInterceptor : RxBus.SimpleRxBusInterceptor() {
    private var mainRxBusAidl: IRxBusAidl? = null
    /**
     * Class names listed here are skipped by postSticky only; post does not consult this list.
     */
    private val IGNORE_EVENTS = arrayListOf<String>("com.wellatra.library.groups.common.rxbus.appstatus.AppStatusEvent")

    override fun post(event: IRxBusEvent?): Boolean {
        if (event == null) {
            return false
        }
        val eventName = event.javaClass.name
        // Events whose class name PluginChecker.isPlugin accepts are not forwarded, and the method
        // returns false.
        if (PluginChecker.isPlugin(eventName)) {
            return false
        }
        initPluginProvider()
        try {
            val json = WJSON.toJSONString(event)
            mainRxBusAidl?.post(eventName, json)
            return true
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
        }
        return false
    }

    override fun postSticky(event: IRxBusEvent?): Boolean {
        if (event == null) {
            return false
        }
        val eventName = event.javaClass.name
        if (PluginChecker.isPlugin(eventName)) {
            return false
        }
        if (IGNORE_EVENTS.contains(eventName)) {
            return false
        }
        initPluginProvider()
        try {
            val json = WJSON.toJSONString(event)
            mainRxBusAidl?.postSticky(eventName, json)
            return true
        } catch (e: Throwable) {
            if (L.isIsDebug()) {
                e.printStackTrace()
            }
            release()
        }
        return false
    }

    private fun initPluginProvider() {
        if (mainRxBusAidl == null) {
            try {
                val shadowApplication = ApplicationWrapper.getAInstance().application
                // For package com.example.app the authority becomes
                // com.example.app.pluginsdk.main.rxbus.provider.
                val uri = UriConverter.parse("content://" + shadowApplication.getPackageName() + ".pluginsdk.main.rxbus.provider")
                // The binder comes back in the cursor's extras Bundle. The cursor is closed right
                // after they are read, and a null cursor leaves bundle null.
                val bundle = shadowApplication.getContentResolver().query(uri, null, null, null, null)?.run {
                    val ret = extras
                    close()
                    ret
                }
                val binder = bundle?.getBinder("binder")
                // With no binder, asInterface yields null, so mainRxBusAidl stays null and the
                // next send tries again.
                mainRxBusAidl = IRxBusAidl.Stub.asInterface(binder)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun release() {
        mainRxBusAidl = null
    }

}
