/*
 * Stand-in for the host app's own API implementations that the plug-in reaches through
 * IPluginDubboAidl (ILoginInfo, IMainApi, ISocketApi, ICrashReport, IEnterpriseApi, IWebComponent).
 * Answers come from host-data.json and from what the plug-in sent; calls the host does not serve are
 * recorded and answered with nothing.
 */
package com.wellatra.hoststub

import com.alibaba.fastjson.JSON
import com.wellatra.library.groups.plugin.callback.entity.DubboMethod

class HostApis(private val host: HostApp) {

    fun call(m: DubboMethod): String? {
        val iface = m.clsName?.substringAfterLast('.')
        val args = m.params?.map { it.value } ?: emptyList()
        host.received += "host api $iface.${m.methodName}(${args.joinToString(", ")})"
        val d = host.data
        return when ("$iface.${m.methodName}") {
            "ILoginInfo.getLoginInfo" -> d.getJSONObject("loginInfo")?.toJSONString()
            "ILoginInfo.hasSignIn" -> (d.getJSONObject("loginInfo") != null).toString()
            "IMainApi.getChannel" -> d.getString("channel")
            "IMainApi.getSubChannel" -> d.getString("subChannel")
            "IMainApi.isShowPhone" -> d.getBoolean("showPhone").toString()
            "ISocketApi.sendSocket" -> {
                host.sentSocket += JSON.parseObject(args.firstOrNull() ?: "{}")
                "true"
            }
            else -> null
        }
    }
}
