/*
 * Hands a Binder to a client inside a cursor with one column and no rows; the client reads it from
 * getExtras() under the key "binder".
 */
package com.wellatra.library.groups.plugin.forward.provider

import android.database.MatrixCursor
import android.os.Bundle
import android.os.IBinder

/**
 * description: com.wellatra.library.groups.plugin
 * 作用：通过Cursor的extras把binder传给客户端
 */
class PluginCommonCursor(binder: IBinder) : MatrixCursor(arrayOf("")) {

    private val bundle = Bundle()

    init {
        //将aidl传递
        bundle.putBinder("binder", binder)
    }

    override fun getExtras(): Bundle {
        return bundle
    }

}
