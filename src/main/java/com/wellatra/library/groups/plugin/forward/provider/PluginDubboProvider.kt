/*
 * Hands a PluginDubboAidlImpl to the host inside the cursor from query. The implementation comes
 * from a synchronized Kotlin lazy delegate: made on the first query rather than at provider
 * creation, and made once even under concurrent first queries.
 */
package com.wellatra.library.groups.plugin.forward.provider

import android.database.Cursor
import android.net.Uri

/**
 * description: com.wellatra.library.groups.plugin
 * 作用：插件的Dubbo能力提供方，宿主query后从Cursor的extras取出binder，再通过它调用插件的Dubbo接口
 * @see PluginDubboAidlImpl
 */
class PluginDubboProvider : PluginBinderProvider() {

    /**
     * One binder serves every query, so all hosts that ask share the same implementation.
     */
    private val pluginDubboAidl by lazy { PluginDubboAidlImpl() }

    /**
     * Every query, whatever its uri or arguments, answers a cursor that carries the binder.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return PluginDubboCursor(pluginDubboAidl)
    }
}
