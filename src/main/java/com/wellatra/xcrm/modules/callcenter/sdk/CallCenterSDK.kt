/*
 * Manages a call-center agent session as one shared instance. It fetches the agent's extension
 * info from the server and keeps it both in memory and in shared preferences. Only when account,
 * password, server IP, socket URL and token are all non-empty does it open a websocket, send an
 * on-work request and then query the agent state. Call-control and state requests first reconnect
 * the websocket if it reports being down. Logout can send off-work first, then stops the socket
 * and clears both copies of the info, which getVoipIfo otherwise reads from memory and then from
 * storage.
 */
package com.wellatra.xcrm.modules.callcenter.sdk

import android.Manifest
import android.arch.lifecycle.LifecycleOwner
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.rxbus.IRxBusCallback
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.dubbo.api.DubboCenter
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.permission2.ICheckRequestPermissionsListener
import com.wellatra.library.groups.rxnetwork.interfaces.INetworkClient
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.websocket.SocketClient
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.model.ClientTopOpItemInfo
import com.wellatra.xcrm.model.VoipInfo
import com.wellatra.xcrm.model.call.MatchBusinessInfo
import com.wellatra.xcrm.model.client.PageDetailInfo
import com.wellatra.xcrm.modules.callcenter.sdk.event.CallCenterSocketMsgEvent
import com.wellatra.xcrm.modules.callcenter.sdk.event.CallCenterSocketStatusEvent
import com.wellatra.xcrm.modules.callcenter.sdk.request.ICallCenterSDKNetworkClient
import com.wellatra.xcrm.modules.callcenter.sdk.request.api.CallCenterSDKNetAPI
import com.wellatra.xcrm.modules.callcenter.sdk.request.api.CallCenterSDKTokenNetAPI
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterMakeCallResponse
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterMsgInfo
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterSDKBaseResponse
import com.wellatra.xcrm.modules.callcenter.sdk.request.pojo.CallCenterSDKTokenResponse
import com.wellatra.xcrm.modules.callcenter.sdk.request.subscriber.CallCenterSDKNetworkResponseSubscriber
import com.wellatra.xcrm.modules.callcenter.sdk.request.websocket.CallCenterWsStatusListener
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic
import okhttp3.OkHttpClient
import retrofit2.Call

class CallCenterSDK private constructor() {

    /**
     * Preference key holding the extension info as JSON: saveLoginInfo writes it, removeVoipIfo
     * deletes it, and getVoipIfo reads it when the in-memory copy is null.
     */
    private val KEY_CALL_CENTER_LOGIN_INFO = "__CALL_CENTER_LOGIN_INFO__"
    /**
     * Created on first use; the init block touches it first, so it already exists once
     * construction ends.
     */
    private val sp: BaseSP by lazy {
        BaseSP()
    }
    /**
     * Any caller can read this, but it can be set only from within the module.
     */
    var isLogin = false
        internal set


    /**
     * 调用getVoipInfo 后赋值
     */
    private var voipInfo: VoipInfo? = null
    /**
     * All three APIs are assigned in the init block, so they are set before getInstance can return
     * the instance.
     */
    private lateinit var callCenterSdkNetAPI: CallCenterSDKNetAPI
    private lateinit var callCenterSDKTokenNetAPI: CallCenterSDKTokenNetAPI
    /**
     * Created through NetRepositoryAdapter with this instance, unlike the two APIs above, which
     * come from the client registered in DubboCenter; its calls return BaseResponse wrappers.
     */
    private lateinit var callCenterNetApi: CallCenterNetApi

    /**
     * The JVM initialises this enum, and with it the one CallCenterSDK, on first access to
     * INSTANCE and only once under class-initialisation locking, so concurrent getInstance calls
     * share one object.
     */
    private enum class Singleton {

        INSTANCE;

        val callCenterSDK = CallCenterSDK()
    }

    /**
     * Runs once, when the singleton is built. If DubboCenter has no ICallCenterSDKNetworkClient
     * registered, or it yields no client, construction throws RuntimeException and getInstance
     * fails.
     */
    init {
        // Stores an alias under a key built from the class simple name, e.g.
        // "CallCenterSDK__alias__".
        sp.store("${this::class.simpleName}__alias__", "呼叫中心")
        val client = DubboCenter.instance.get(ICallCenterSDKNetworkClient::class.java)
                ?: throw RuntimeException("dubbo 请注册 ${INetworkClient::class.java.simpleName}")
        val iNetworkClient = client.get() ?: throw RuntimeException("获取 ICallCenterSDKNetworkClient 失败")
        callCenterSdkNetAPI = iNetworkClient.create(CallCenterSDKNetAPI::class.java, null)
        callCenterSDKTokenNetAPI = iNetworkClient.create(CallCenterSDKTokenNetAPI::class.java, null)
        callCenterNetApi = NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)
    }

    companion object {
        @JvmStatic
        fun getInstance(): CallCenterSDK {
            return Singleton.INSTANCE.callCenterSDK
        }
    }

    /**
     * 初始化 初始化后 SDK 可能未登录 需要在登录时候判断
     */
    fun init() {
        // This only starts an asynchronous fetch; login happens later in its success callback, so
        // the SDK is not yet connected when init returns.
        requestVoipInfo()
    }

    /**
     * 请求分机信息
     */
    internal fun requestVoipInfo() {
        // On success with non-null data, doLogin validates and connects; null data is only logged,
        // and both the in-memory and the stored info stay as they were.
        callCenterNetApi.getVoipInfo()
                .subscribe(object : NetworkResponseSubscriber<BaseResponse<VoipInfo>>() {

                    override fun onSuccess(t: BaseResponse<VoipInfo>) {
                        super.onSuccess(t)
                        if (t.data != null) {
                            doLogin(t.data)
                        } else {
                            log("没有分机信息")

                        }
                    }

                    override fun onFinish() {
                    }
                })

    }

    /**
     * 检查权限
     */
    private fun checkPermissionAndStartService() {
        val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO
        )

        APermission.getInstance()
                .checkAndRequestPermissions(permissions, object : ICheckRequestPermissionsListener {
                    override fun onPermissionDenied(refusedPermissions: Array<String>) {
                    }

                    // The dialog needs the current top activity; if there is none, nothing is
                    // shown.
                    override fun onPermissionShouldRationale(permissions: Array<String>) {
                        val topActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
                        topActivity?.let {
                            android.support.v7.app.AlertDialog.Builder(it).setMessage("呼叫中心需要存储和麦克风权限哦~")
                                    .setNegativeButton("取消", null)
                                    .setPositiveButton("去开启") { dialog, _ ->
                                        dialog.dismiss()
                                        APermission.getInstance().goToAppDetail()
                                    }.create().show()
                        }

                    }

                    override fun onPermissionGranted(permissions: Array<String>) {
                    }

                })
    }

    /**
     * 请求token
     */
    internal fun getToken(): Call<CallCenterSDKTokenResponse> {
        // Returns an unexecuted Retrofit Call, so the caller decides whether to execute it
        // synchronously or enqueue it.
        return callCenterSDKTokenNetAPI.getToken()
    }

    /**
     * 登录
     *
     * @param voipInfo 分机信息
     */
    internal fun doLogin(voipInfo: VoipInfo?): Boolean {
        // The info is assigned and saved before it is checked; if the check fails, logoutUser
        // removes it again, so incomplete info does not stay stored.
        this@CallCenterSDK.voipInfo = voipInfo
        saveLoginInfo()

        // A null voipInfo makes every check true, so null input also stops the socket, clears
        // storage and returns false.
        if (this@CallCenterSDK.voipInfo?.voipAccount.isNullOrEmpty()
                || this@CallCenterSDK.voipInfo?.voipPwd.isNullOrEmpty()
                || this@CallCenterSDK.voipInfo?.serverIp.isNullOrEmpty()
                || this@CallCenterSDK.voipInfo?.webSocketURL.isNullOrEmpty()
                || this@CallCenterSDK.voipInfo?.token.isNullOrEmpty()) {
            logoutUser()
            return false
        }

        // Exceptions and Errors from connecting or from the on-work request are logged remotely
        // and swallowed, so once the fields pass the check the method returns true.
        try {
            startWebSocket()  // 主动 断线重连 初始化 socket 然后执行上班
            agentOnWork()
        } catch (e: Exception) {
            RemoteLogWrapper.logE("CallCenterSDK", "Exception:${e.message}")
            e.printStackTrace()
        } catch (e: Error) {
            RemoteLogWrapper.logE("CallCenterSDK", "Error:${e.message}")
            e.printStackTrace()
        }
        return true
    }

    /**
     * 构造websocket
     */
    internal fun startWebSocket(): Boolean {
        // Returns false without touching any existing connection.
        if (voipInfo?.webSocketURL.isNullOrEmpty()) {
            return false
        }

        // Example: base URL B with companyId 7, agentId 3, appId 5 and token t gives
        // B?companyId=7&agentId=3&appId=5&token=t; the values are inserted without encoding, and a
        // null field becomes the text null.
        val webSocketURL =
                "${voipInfo?.webSocketURL}?companyId=${voipInfo?.companyId}" +
                        "&agentId=${voipInfo?.agentId}&appId=${voipInfo?.appId}&token=${voipInfo?.token}"
        // Only the base URL is logged, not the query that carries the token.
        log("webSocketURL===========>${voipInfo?.webSocketURL}")
        // The current default client is stopped before a new one is built, so a restart replaces
        // the old connection instead of running beside it.
        stopWebSocket()

        // OkHttp sends a ping every 20 seconds and fails the socket if the peer stops answering;
        // retryOnConnectionFailure allows retries of failed connection attempts.
        val client = OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .pingInterval(20, TimeUnit.SECONDS)
                .build()

        SocketClient
                .Builder(ApplicationWrapper.getAInstance().application)
                .wsUrl(webSocketURL)
                .client(client)
                .build()

        // The listener is attached before startConnect so it receives status from the first
        // connection attempt.
        SocketClient.getDefault().wsStatusListener = CallCenterWsStatusListener()

        SocketClient.getDefault().startConnect()
        // True means only that a connection attempt was started; isSocketConnected reports the
        // actual state.
        return true
    }


    /**
     * 关闭websocket
     */
    internal fun stopWebSocket() {
        SocketClient.getDefault().stopConnect()
    }

    fun isSocketConnected(): Boolean {
        return SocketClient.getDefault().isWsConnected
    }

    /**
     * 尝试重连websocket
     */
    internal fun retryWebSocket() {
        // Reconnects only when the socket reports not connected, using the current voipInfo; after
        // logoutUser that is null, so startWebSocket returns false and no reconnect happens.
        if (!SocketClient.getDefault().isWsConnected) {
            startWebSocket()
        }
    }

    /**
     * 外部接口主动尝试重连
     */
    fun forceConnectWebSocket(): Boolean {
        // Unlike retryWebSocket, this restarts the socket even when it is connected.
        return startWebSocket()
    }

    /**
     * 重新登录 先登出, 然后 int
     */
    fun reLogin() {
        // Logout clears the cached and stored info first, so init then logs in only with freshly
        // requested extension info; going off work would clear it only when its request ends,
        // after the new login.
        logout(false)
        init()
    }

    /**
     * 上班
     */
    private fun agentOnWork() {
        // Sends the account from the current info. Failures get an empty handler, and onFinish
        // then queries the agent state so the state is refreshed once the request ends.
        callCenterSdkNetAPI.agentOnWork(voipInfo?.voipAccount)
                .subscribe(object : CallCenterSDKNetworkResponseSubscriber<CallCenterSDKBaseResponse>() {
                    override fun onSuccess(t: CallCenterSDKBaseResponse) {
                        super.onSuccess(t)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        queryAgentState()    // 上班请求结束后查询状态
                    }

                    override fun onFailure(code: String?, message: String?, t: CallCenterSDKBaseResponse?, throwable: Throwable?) {}
                })
    }

    /**
     * 下班
     */
    private fun agentOffWork(callback: (() -> Unit)? = null) {
        // The callback runs from onFinish, so logout's cleanup waits for the off-work request to
        // end.
        callCenterSdkNetAPI.agentOffWork()
                .subscribe(object : CallCenterSDKNetworkResponseSubscriber<CallCenterSDKBaseResponse>() {
                    override fun onSuccess(t: CallCenterSDKBaseResponse) {
                        super.onSuccess(t)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        callback?.invoke()
                    }
                })

    }

    /**
     * 更新坐席状态
     *
     * @param agentState 状态
     */
    private fun updateAgentState(agentState: String) {
        // Each state update is followed by a state query once the update request finishes.
        retryWebSocket()
        callCenterSdkNetAPI.updateAgentState(agentState)
                .subscribe(object : CallCenterSDKNetworkResponseSubscriber<CallCenterSDKBaseResponse>() {
                    override fun onSuccess(t: CallCenterSDKBaseResponse) {
                        super.onSuccess(t)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        queryAgentState()
                    }
                })
    }

    /**
     * 查询坐席状态
     */
    private fun queryAgentState() {
        retryWebSocket()
        callCenterSdkNetAPI.queryAgentState()
                .subscribe(object : CallCenterSDKNetworkResponseSubscriber<CallCenterSDKBaseResponse>() {
                    override fun onSuccess(t: CallCenterSDKBaseResponse) {
                        super.onSuccess(t)
                    }

                    override fun onFailure(code: String?, message: String?, t: CallCenterSDKBaseResponse?, throwable: Throwable?) {
                        super.onFailure(code, message, t, throwable)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
    }

    /**
     * 呼叫出去
     *
     * @param phone 手机号
     */
    fun callOut(phone: String?): Flowable<CallCenterMakeCallResponse> {
        // Removes every run of non-digits, e.g. "+12 (345) 67-8" becomes "12345678"; null stays
        // null. The Flowable is returned unsubscribed, so the request is sent only when the caller
        // subscribes.
        val destinationNumber = phone?.replace("[^\\d]+".toRegex(), "")
        return callCenterSdkNetAPI.agentMakeCall(destinationNumber)
    }

    fun callOutV2(phone: String?): Flowable<BaseResponse<VoipInfo>> {
        val destinationNumber = phone?.replace("[^\\d]+".toRegex(), "")
        // Same digit filtering, but the number goes into a map with the shared fields from
        // appendParam; with no info in memory or storage only destinationNumber is sent.
        var dataMap = HashMap<Any?, Any?>()
        dataMap["destinationNumber"] = destinationNumber
        appendParam(dataMap)

        return callCenterNetApi.agentMakeCall(dataMap)
    }

    /**
     * 接听
     */
    fun accept() {
        retryWebSocket()
        ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()

    }

    /**
     * 挂断
     */
    fun hangUp(callCenterMsgInfo: CallCenterMsgInfo? = null) {
        // Any exception or error from reconnecting or starting the hang-up request is printed and
        // swallowed, so callers never see a failure.
        try {
            retryWebSocket()
            requestAgentHangUp(callCenterMsgInfo)

        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }


    /**
     * 上报呼入插入来电信息数据
     */
    internal fun reportInComingCallDirectionInsert(callId: String?) {
        // A null or empty callId sends nothing. This report passes direction 0, while the outgoing
        // report defaults to 1.
        if (!callId.isNullOrEmpty()) {
            callCenterNetApi
                    .callDirectionInsert(callId, 0)
                    .subscribe(NetworkResponseSubscriber<Any>())
        }
    }

    /**
     * 上报呼出插入来电信息数据
     *
     * @param obj 直接使用对象构造数据
     */
    internal fun reportOutCallDirectionInsert(callId: String?, obj: Any?, callDirection: Int = 1, deviceType: Int = 0) {
        if (!callId.isNullOrEmpty()) {
            // Serialises obj to JSON and parses it back, copying its fields into an editable map;
            // if that throws or yields null, an empty map is used instead.
            val map: WJSONObject = try {
                WJSON.parseWJSONObject(WJSON.toJSONString(obj))
            } catch (e: Throwable) {
                null
            } ?: WJSONObject()

            // These keys overwrite any fields of the same name copied from obj.
            map.set("callId", callId)
            map.set("callDirection", callDirection)
            // phoneNumber is copied from the object's phone field, e.g. an object with phone "123"
            // sends both phone and phoneNumber as "123".
            map.set("phoneNumber", map.get("phone"))
            map.set("deviceType", deviceType)
            callCenterNetApi
                    .callOutDirectionInsert(map)
                    .subscribe(NetworkResponseSubscriber<Any>())
        }
    }

    /**
     * 通话统计信息上报
     */
    internal fun reportSmallCallStatistics(callId: String?, minNumber: String?) {
        // Logged before the callId check, so even calls with an empty callId leave a remote log
        // line.
        RemoteLogWrapper.logI("reportSmallCall", "callId:${callId}  minNumber:${minNumber}")
        if (!callId.isNullOrEmpty()) {
            callCenterNetApi.hardCall(callId, minNumber, true)
                    .subscribe(NetworkResponseSubscriber<Any>())
        }
    }


    /**
     * 来电击穿
     *
     * @param caller 来电电话号码
     */
    internal fun inComingCall(callId: String?, caller: String?) {
        // Opens the call window route with callId, caller number and incoming status as
        // parameters; navigation happens even when callId or caller is null.
        WRouter.getInstance()
                .build(RoutePath.withParam("/callcenter/callphonewindow", hashMapOf(
                        Pair<String, Any?>("callId", callId),
                        Pair<String, Any?>("phone", caller),
                        Pair<String, Any?>("phoneStatus", CallPhoneInfo.PHONE_STATUS_CALL_IN),
                )))
                .navigation()
    }


    /**
     * 挂断
     *
     * @param callCenterMsgInfo 通话信息
     */
    private fun requestAgentHangUp(callCenterMsgInfo: CallCenterMsgInfo?) {
        // Returns without a request for null info or an empty callId, so hangUp then only checks
        // the socket.
        if (callCenterMsgInfo == null || callCenterMsgInfo.callId.isNullOrEmpty()) {
            return
        }

        // When called from hangUp, this is a second socket check after the one made there.
        retryWebSocket()

        // The empty onFailure means a failed hang-up request produces no handling here.
        callCenterSdkNetAPI.agentCallHangup(callCenterMsgInfo.callId)
                .subscribe(object : CallCenterSDKNetworkResponseSubscriber<CallCenterSDKBaseResponse>() {
                    override fun onFailure(code: String?, message: String?, t: CallCenterSDKBaseResponse?, throwable: Throwable?) {

                    }
                })
    }

    /**
     * 切换麦克风静音状态
     *
     * @param isMicMuted true  静音   false 非静音
     */
    fun toggleMicro(isMicMuted: Boolean) {
        try {
            retryWebSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }

    }

    /**
     * 获取麦克风静音状态
     *
     * @return true  静音   false 非静音
     */
    fun isMicMuted(): Boolean {
        try {
            retryWebSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * 切换扬声器状态
     *
     * @param isSpeakerEnabled true  正在打开扬声器状态   false 不是扬声器状态
     */
    fun toggleSpeaker(isSpeakerEnabled: Boolean) {
        try {
            retryWebSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    /**
     * 获取扬声器状态
     *
     * @return true  正在打开扬声器状态   false 不是扬声器状态
     */
    fun isSpeakerStates(): Boolean {
        try {
            retryWebSocket()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }

        return false
    }


    /**
     * 退出用户登录
     */
    private fun logoutUser() {
        // Sends no off-work request; logout adds that when asked. The socket is stopped before the
        // info is cleared.
        log("logoutUser======>")
        stopWebSocket()
        removeVoipIfo()
        // With both memory and storage cleared, a later getVoipIfo finds neither copy and returns
        // null.
        voipInfo = null
    }

    /**
     * 退出用户登录
     */
    fun logout(isNeedOffWork: Boolean = true) {
        log("logout======>")
        try {
            // Off work needs the login info, so it is cleared once the off-work request ends.
            if (isNeedOffWork) agentOffWork { logoutUser() } else logoutUser()
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }

    }

    /**
     * 保存登录信息
     */
    internal fun saveLoginInfo() {
        // A null info removes any stored copy instead of storing null.
        if (voipInfo == null) {
            removeVoipIfo()
            return
        }

        // Stores the whole object as JSON, token included, so getVoipIfo can restore it from
        // preferences when the in-memory copy is null.
        sp.store(KEY_CALL_CENTER_LOGIN_INFO, WJSON.toJSONString(voipInfo))
    }

    /**
     * 移除登录信息
     */
    internal fun removeVoipIfo() {
        sp.remove(KEY_CALL_CENTER_LOGIN_INFO)
    }

    /**
     * 获取登录信息
     */
    internal fun getVoipIfo(): VoipInfo? {
        // Memory wins over storage; a successful parse fills voipInfo, so the stored JSON is
        // parsed again only after voipInfo is cleared.
        if (voipInfo != null) {
            return voipInfo
        }
        val voipInfoJson = sp.getString(KEY_CALL_CENTER_LOGIN_INFO)

        // Parse failures are printed and fall through to return null, leaving the stored string in
        // place.
        if (!voipInfoJson.isNullOrEmpty()) {
            try {
                voipInfo = WJSON.parseObject(voipInfoJson, VoipInfo::class.java)
                return voipInfo
            } catch (e: Exception) {
                e.printStackTrace()
            } catch (e: Error) {
                e.printStackTrace()
            }
        }
        log("getVoipIfo=======> null")
        return null
    }

    /**
     * 统一添加公共字段
     */
    internal fun appendParam(dataMap: HashMap<Any?, Any?>) {
        // With no info in memory or storage the map is left unchanged; otherwise these six keys
        // are set, replacing existing values, and null fields are put as null.
        val voipIfo = getInstance().getVoipIfo()
        voipIfo?.let {
            dataMap.put("companyId", it.companyId)
            dataMap.put("appId", it.appId)
            dataMap.put("groupId", it.groupId)
            dataMap.put("agentId", it.agentId)
            dataMap.put("number", it.userPhoneNumber)
            dataMap.put("displayNumber", it.callNumber)
        }
    }

    /**
     * 注册消息事件
     */
    fun registerSocketMsgEvent(lifecycleOwner: LifecycleOwner?, rxCallback: IRxBusCallback<CallCenterSocketMsgEvent>): Disposable {
        // Events of this type posted on RxBus reach rxCallback; the returned Disposable can end
        // the subscription.
        return RxBus.registerCommonBindLifecycle(CallCenterSocketMsgEvent::class.java, lifecycleOwner, rxCallback)
    }

    /**
     * 注册webSocket 状态事件
     */
    fun registerSocketStatusEvent(lifecycleOwner: LifecycleOwner?, rxCallback: IRxBusCallback<CallCenterSocketStatusEvent>): Disposable {
        return RxBus.registerCommonBindLifecycle(CallCenterSocketStatusEvent::class.java, lifecycleOwner, rxCallback)
    }

    /**
     * 通话过程中展示常用工具和客户信息使用
     */
    fun callTool(s: NetworkResponseSubscriber<BaseResponse<List<ClientTopOpItemInfo>>>) {
        // The caller's subscriber receives the result directly; this class adds no handling.
        callCenterNetApi.callTool().subscribe(s)
    }

    /**
     * 顶部匹配，匹配客户名称和商机名称
     */
    fun matchBusiness(id: String?, stage: String?, callId: String?, phoneNumber: String?, s: NetworkResponseSubscriber<BaseResponse<MatchBusinessInfo>>) {
        callCenterNetApi.matchBusiness(id, stage, callId, phoneNumber).subscribe(s)
    }

    /**
     * 点击顶部tab详情
     */
    fun upDetail(id: String?, stage: String?, s: NetworkResponseSubscriber<BaseResponse<PageDetailInfo>>) {
        callCenterNetApi.upperdetails(id, stage).subscribe(s)
    }

    internal fun log(msg: String) {
        // Tags the entry with the class simple name and prefixes the message with ">>>>".
        L.vEvent(this::class.simpleName, ">>>>${msg}")
    }

}
