/*
 * Base for providers that only hand out a binder through query: onCreate reports success without
 * any setup, and the type, insert, delete and update calls answer null or zero rows, so each
 * subclass supplies only query.
 */
package com.wellatra.library.groups.plugin.forward.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.net.Uri

/**
 * The plug-in's providers only hand the host a binder through a cursor's extras; they hold no rows
 * to type, insert, delete or update.
 */
abstract class PluginBinderProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        return true
    }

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
