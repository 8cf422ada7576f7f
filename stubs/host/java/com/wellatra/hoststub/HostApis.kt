/*
 * Stand-in for the host app's own API implementations that the plug-in reaches through
 * IPluginDubboAidl: the members of ILoginInfo, IMainApi, ISocketApi, ICrashReport, IEnterpriseApi
 * and IWebComponent that the plug-in calls. Answers come from host-data.json and from what the
 * plug-in sent before (login, socket, cached configs, captcha tickets); every call is recorded.
 * Calls the host does not serve are recorded and answered with nothing.
 */
package com.wellatra.hoststub

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.wellatra.library.groups.plugin.callback.entity.DubboMethod

class HostApis(private val host: HostApp) {

    /** The logged-in user; null after the plug-in logs the user out. */
    var loginInfo: JSONObject? = host.data.getJSONObject("loginInfo")
    /** The host's chat socket runs while a user is logged in. */
    var socketOpen = loginInfo != null
    /** Configs the plug-in handed the host to cache (cacheInterceptRouteConfig, cacheExtResponseConfig). */
    val cached = mutableMapOf<String, Any?>()
    /** Captcha tickets by request url. */
    val captchaTickets = mutableMapOf<String?, JSONObject>()
    /** What the host showed or logged for the plug-in: prompts, captcha dialogs, crash reports. */
    val shown = mutableListOf<String>()

    fun call(m: DubboMethod): String? {
        val iface = m.clsName?.substringAfterLast('.')
        val raw = m.params?.map { it.value } ?: emptyList()
        host.received += "host api $iface.${m.methodName}(${raw.joinToString(", ")})"
        // Each argument travels as JSON text (null for callbacks and defaulted ones).
        val args = raw.map { v -> v?.let { JSON.parse(it) } }
        val d = host.data
        return when ("$iface.${m.methodName}") {
            "ILoginInfo.getLoginInfo" -> loginInfo?.toJSONString()
            "ILoginInfo.hasSignIn" -> (loginInfo != null).toString()
            "ILoginInfo.logout" -> {
                shown += "logout ${args.take(2).filterNotNull().joinToString(" ")}".trim()
                loginInfo = null
                socketOpen = false
                null
            }
            "IMainApi.getChannel" -> d.getString("channel")
            "IMainApi.getSubChannel" -> d.getString("subChannel")
            "IMainApi.isShowPhone" -> {
                val pool = args.getOrNull(0)?.toString()
                (d.getJSONObject("poolShowPhone")?.getBoolean(pool) ?: d.getBooleanValue("showPhone")).toString()
            }
            "IMainApi.getPermissionAuthInterval" -> d.getLong("permissionAuthInterval")?.toString()
            "IMainApi.cacheInterceptRouteConfig", "IMainApi.cacheExtResponseConfig" -> {
                cached[m.methodName!!] = args.getOrNull(0)
                null
            }
            // The host runs the intercept operation for a response it was given.
            "IMainApi.interceptorPackageOperateAny" -> (args.getOrNull(0) != null).toString()
            "ISocketApi.startWebSocket", "ISocketApi.forceRetryConnSocket" -> {
                socketOpen = loginInfo != null
                null
            }
            "ISocketApi.stopWebSocket" -> {
                socketOpen = false
                null
            }
            "ISocketApi.sendSocket", "ISocketApi.reissueLastEndSocket" -> {
                val msg = args.getOrNull(0) as? JSONObject
                if (socketOpen && msg != null) host.sentSocket += msg
                if (m.methodName == "sendSocket") (socketOpen && msg != null).toString() else null
            }
            "ICrashReport.postCatchedException", "ICrashReport.log", "ICrashReport.setJavascriptMonitor",
            "IEnterpriseApi.showPermissionPromptDialog", "IWebComponent.showCaptchaDialog" -> {
                shown += "${m.methodName} ${args.filterNotNull().joinToString(" ")}"
                null
            }
            "IEnterpriseApi.release" -> null
            "IWebComponent.cacheCaptchaTicket" -> {
                (args.getOrNull(1) as? JSONObject)?.let { captchaTickets[args[0]?.toString()] = it }
                null
            }
            "IWebComponent.removeCaptchaTicket" -> {
                captchaTickets.remove(args.getOrNull(0)?.toString())
                null
            }
            // Never null: a url without a ticket gets an empty one.
            "IWebComponent.getCaptchaTicket" -> {
                val url = args.getOrNull(0)?.toString()
                (captchaTickets[url] ?: JSONObject().fluentPut("url", url)).toJSONString()
            }
            else -> null
        }
    }
}
