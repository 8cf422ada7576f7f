/*
 * Counts upload failures per key, per account and per calendar day, on top of the persisted LRU
 * cache.
 */
package com.wellatra.xcrm.modules.callcenter.sdk2

import com.wellatra.library.groups.common.rxbus.IRxBusCallback
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatusEvent
import com.wellatra.library.groups.common.util.DateUtil
import com.wellatra.library.groups.wjson.WTypeReference
import java.lang.reflect.Type

class CallRecordPathErrorLruCache : BaseCallRecordLruCache<String, Int>() {
    init {
        registerAppStatusEvent(this)
    }

    override fun getCacheKey(): String {
        val loginInfo = iLoginInfo.getLoginInfo()
        val date = DateUtil.getNowString("yyyy-MM-dd")
        // Because the date is part of the key, a new day reads and writes a fresh stored map; a
        // null login info puts "null" in the key.
        return "__CallRecordUploadErrorPath-${loginInfo?.accountId}-${date}__"
    }

    override fun getType(): Type {
        val wTypeReference = object : WTypeReference<HashMap<String, Int>>() {}
        return wTypeReference.type
    }

    /**
     * The value argument is ignored. Each call stores the current count plus one, so the first
     * failure stores 1 and the next stores 2.
     */
    override fun cache(key: String?, value: Int?) {
        if (key.isNullOrEmpty()) return
        val oldFailCount = getValue(key) ?: 0
        val newFailCount = oldFailCount + 1
        super.cache(key, newFailCount)
    }

    companion object {
        /**
         * Shared by all instances, so only the first instance created is registered for
         * AppStatusEvent and saved on backgrounding.
         */
        private var isRegister = false
        private fun registerAppStatusEvent(rxBusCallback: IRxBusCallback<AppStatusEvent>) {
            if (isRegister) return
            isRegister = true
            RxBus.registerCommon(AppStatusEvent::class.java, rxBusCallback)
        }
    }

    override fun logTag(): String = "上传失败场景"

}
