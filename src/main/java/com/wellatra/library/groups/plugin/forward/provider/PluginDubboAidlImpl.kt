/*
 * Serves Dubbo calls over Binder: callDubboApi passes the DubboMethod to PluginDubboApiSDK's
 * shared instance and turns whatever comes back into a string or null for the caller.
 */
package com.wellatra.library.groups.plugin.forward.provider

import com.wellatra.library.groups.plugin.callback.IPluginDubboAidl
import com.wellatra.library.groups.plugin.callback.entity.DubboMethod
import com.wellatra.library.groups.wjson.WJSON

import java.io.Serializable

/**
 * description: com.wellatra.library.groups.plugin
 * 作用：Dubbo能力提供方实现类
 */
class PluginDubboAidlImpl : IPluginDubboAidl.Stub() {

    override fun callDubboApi(dubboMethod: DubboMethod): String? {
        // 调用失败时结果为null
        val result: Any? = try {
            PluginDubboApiSDK.instance.invokeDubboMethod(dubboMethod)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }

        // Strings pass through unchanged, other Serializable results become JSON through WJSON
        // (null if that throws), and anything else uses toString().
        return when (result) {
            null -> null
            is String -> result
            is Serializable -> try {
                WJSON.toJSONString(result)
            } catch (e: Throwable) {
                null
            }
            else -> result.toString()
        }
    }

}
