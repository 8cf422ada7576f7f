package com.wellatra.library.groups.plugin.forward.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri

/**
 * description: com.wellatra.library.groups.plugin
 * 作用：插件的通用能力提供方，宿主query后从Cursor的extras取出binder，再通过它读取插件的Activity数量
 * @see PluginCommonAidlImpl
 */
class PluginCommonProvider : ContentProvider() {

    /**
     * One binder serves every query, so all hosts that ask share the same implementation.
     */
    private val pluginCommonAidl by lazy { PluginCommonAidlImpl() }

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Every query, whatever its uri or arguments, answers a cursor that carries the binder.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        return PluginCommonCursor(pluginCommonAidl)
    }

    // The provider only hands out the binder; it holds no rows to type, insert, delete or update.
    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        return 0
    }
}
