/*
 * Turns an outgoing body into a signed BaseRequest envelope. The payload becomes data, the current
 * login fills a CRMSession, and device and app details fill a SystemParam. The completed envelope
 * is then serialized to JSON and signed. The sign is computed last, so every field it covers must
 * be set before that step.
 */
package com.wellatra.xcrm.request.interceptors

import android.os.Build
import android.text.TextUtils
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.AppUtils
import com.wellatra.library.groups.common.util.DeviceIdUtil
import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.library.groups.rxnetwork.interceptor.RequestBodyConverterInterceptor
import com.wellatra.library.groups.rxnetwork.pojo.Application
import com.wellatra.library.groups.rxnetwork.pojo.BaseRequest
import com.wellatra.library.groups.rxnetwork.pojo.SystemParam
import com.wellatra.library.groups.rxnetwork.util.NetMD5Util
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.request.pojo.CRMSession
import java.util.UUID

class NetworkRequestBodyConverterInterceptor : RequestBodyConverterInterceptor {

    private var iLoginInfo: ILoginInfo? = null

    private val KEY = "YOUR_SIGN_KEY"

    private val uuid = UUID.randomUUID().toString()

    /**
     * Returns the envelope, not a JSON string; baseUrl does not affect the result.
     */
    override fun convert(baseUrl: String?, value: Any?): Any? {
        if (iLoginInfo == null) iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)
        val request = BaseRequest<CRMSession>()
        // A string is parsed as a JSON object first, then as a JSON array; if both fail, the raw
        // string is sent as data. A null value leaves data unset.
        if (value is String) {
            var parse: Any? = null
            try {
                parse = WJSON.parseWJSONObject(value)
            } catch (e: Exception) {
                try {
                    parse = WJSON.parseWJSONArray(value)
                } catch (ignored: Exception) {
                }
            }
            if (parse != null) {
                request.data = parse
            } else {
                request.data = value
            }
        } else if (value != null) request.data = value
        val session = CRMSession()
        request.session = session
        // Without login info the session object is still attached, only its fields stay unset.
        val loginInfo = iLoginInfo?.getLoginInfo()
        if (loginInfo != null) {
            session.token = loginInfo.token
            session.accountId = loginInfo.accountId
            session.pid = loginInfo.pid
            session.userWid = loginInfo.userWid
        }
        val systemParam = SystemParam()
        systemParam.appIdentifier = ApplicationWrapper.getAInstance().application.packageName
        systemParam.application = Application.ANDROID
        // Matches the version chosen for the X-Freeker-Version header.
        systemParam.appVersion = if (PluginUtil.isPluginMode()) PluginUtil.getAppVersionName() else AppUtils.getVersionName()
        val topActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
        // Simple class name of the foreground activity, or an empty name when there is none.
        val pageName = if (topActivity == null) "" else topActivity.javaClass.simpleName
        systemParam.setPageName(pageName)
        systemParam.systemVersion = Build.VERSION.RELEASE
        systemParam.hardware = Build.DEVICE + ":" + Build.MODEL
        systemParam.deviceId = DeviceIdUtil.get()
        request.system = systemParam
        // Serialized before sign is assigned, so the signature covers every field except itself.
        val json = request.toJson()
        request.sign = getSignStr(json)
        return request
    }

    /**
     * Appends KEY to the JSON and returns the upper-case MD5 digest of the result, so the server
     * must apply the same key to the same JSON text.
     */
    private fun getSignStr(paramJson: String): String {
        val signStr = paramJson + KEY
        return NetMD5Util.md5(signStr).uppercase()
    }

    private fun getDeviceId(): String {
        var deviceId = AppUtils.getIMEI()
        if (TextUtils.isEmpty(deviceId) || deviceId.matches("^[0-]+$".toRegex())) {
            deviceId = AppUtils.getDeviceUniqueID()
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = uuid
        }
        return deviceId
    }
}
