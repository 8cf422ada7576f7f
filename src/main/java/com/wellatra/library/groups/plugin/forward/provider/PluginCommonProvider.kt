/*
 * Serves a PluginCommonAidlImpl to the host through query. The Kotlin lazy delegate is
 * synchronized by default, so the instance is built on the first query, not at provider start, and
 * concurrent first queries still get one instance.
 */
package com.wellatra.library.groups.plugin.forward.provider

import android.database.Cursor
import android.net.Uri

/**
 * description: com.wellatra.library.groups.plugin
 * 作用：插件的通用能力提供方，宿主query后从Cursor的extras取出binder，再通过它读取插件的Activity数量
 * @see PluginCommonAidlImpl
 */
class PluginCommonProvider : PluginBinderProvider() {

    /**
     * One binder serves every query, so all hosts that ask share the same implementation.
     */
    private val pluginCommonAidl by lazy { PluginCommonAidlImpl() }

    /**
     * Every query, whatever its uri or arguments, answers a cursor that carries the binder.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return PluginCommonCursor(pluginCommonAidl)
    }
}
