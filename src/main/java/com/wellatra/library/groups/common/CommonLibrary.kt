/*
 * Internal entry point of the common SDK: init hands the application to ApplicationWrapper, which
 * only honours the first call, and sets up logging through L from isDebug on every call; isInited
 * reports the wrapper's flag.
 */
package com.wellatra.library.groups.common

import com.tencent.shadow.core.runtime.ShadowApplication
import com.wellatra.library.groups.common.util.L

/**
 * <p>Comment：通用基础SDK-内部初始化入口
 *
 */
object CommonLibrary {
    /**
     * SDK是否已经初始化
     */
    @JvmStatic
    fun isInited(): Boolean {
        return ApplicationWrapper.getAInstance().isInited
    }

    /**
     * SDK-内部初始化
     *
     * @param isDebug SDK是否为Debug模式（影响SDK日志开关）
     */
    @JvmStatic
    fun init(application: ShadowApplication, isDebug: Boolean = false) {
        //ApplicationWrapper初始化
        ApplicationWrapper.getAInstance().init(application)
        //日志管理初始化
        L.init(isDebug)
    }

}
