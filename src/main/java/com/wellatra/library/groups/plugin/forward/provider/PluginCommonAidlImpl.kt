/*
 * Exposes the app's counts of alive and focused activities over Binder through an AIDL stub. Each
 * call reads the current value from the commonActivityLifecycle of ApplicationWrapper's instance,
 * so a caller in another process gets the count at call time.
 */
package com.wellatra.library.groups.plugin.forward.provider

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl

/**
 * description: com.wellatra.library.groups.plugin
 * 作用：通用能力提供方实现类
 * @see com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl
 */
class PluginCommonAidlImpl : ICommonActivityLifecycleAidl.Stub() {

    /**
     * 应用维度获取当前存活的Activity数量
     * public: int
     */
    override fun aliveActivityCount(): Int {
        return ApplicationWrapper.getAInstance().commonActivityLifecycle.mAliveActivityCount
    }

    /**
     * 应用维度获取当前获取焦点的Activity数量
     * public: int
     */
    override fun activeActivityCount(): Int {
        return ApplicationWrapper.getAInstance().commonActivityLifecycle.mActiveActivityCount
    }

}
