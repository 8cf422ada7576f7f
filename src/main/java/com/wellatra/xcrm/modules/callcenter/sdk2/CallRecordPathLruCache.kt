/*
 * Stores upload paths per account, with no date in the storage key, through the persisted LRU
 * cache. The string-to-string type lets cache(path) store the path as its own value.
 */
package com.wellatra.xcrm.modules.callcenter.sdk2

import com.wellatra.library.groups.common.rxbus.IRxBusCallback
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatusEvent
import com.wellatra.library.groups.wjson.WTypeReference
import java.lang.reflect.Type

class CallRecordPathLruCache : BaseCallRecordLruCache<String, String>() {

    init {
        registerAppStatusEvent(this)
    }

    override fun getCacheKey(): String {
        val loginInfo = iLoginInfo.getLoginInfo()
        // Unlike the error cache, the key has no date, so entries persist across days until
        // evicted.
        return "__CallRecordUploadPath-${loginInfo?.accountId}__"
    }

    override fun getType(): Type {
        val wTypeReference = object : WTypeReference<HashMap<String, String>>() {}
        return wTypeReference.type
    }

    companion object {
        /**
         * The flag is per class, so only the first CallRecordPathLruCache instance receives
         * AppStatusEvent and is saved when the app goes to the background.
         */
        private var isRegister = false
        private fun registerAppStatusEvent(rxBusCallback: IRxBusCallback<AppStatusEvent>) {
            if (isRegister) return
            isRegister = true
            RxBus.registerCommon(AppStatusEvent::class.java, rxBusCallback)

        }
    }

    override fun logTag(): String = "上传成功场景"
}
