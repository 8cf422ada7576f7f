/*
 * Runs the phone side of call center 2.0 as one shared instance. init sets up a network callback,
 * the path caches, the websocket, automatic upload, call record caching, an app-status
 * subscription and LinPhoneSDK, and release takes the same pieces down again. The recording
 * directory is found after a server request for candidate paths. If that fails, a list saved in
 * preferences is used, then the built-in list. The first candidate that exists under
 * FileUtil.SDCARD is saved and later used to watch or search for recordings by callee number and
 * time. Websocket messages wrap a WebSocketMsg serialized to JSON.
 */
package com.wellatra.xcrm.modules.callcenter.sdk2

import android.Manifest
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatusEvent
import com.wellatra.library.groups.common.util.DeviceIdUtil
import com.wellatra.library.groups.common.util.FileUtil
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.common.util.UIOnMainThread
import com.wellatra.library.groups.permission2.APermission
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WJSONObject
import com.wellatra.library.groups.wjson.WTypeReference
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.common.route.RoutePath
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.dubbo.modules.message.ISocketApi
import com.wellatra.xcrm.model.call.CallPhoneParam
import com.wellatra.xcrm.model.call.CallRecordDirInfo
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.model.message.WebSocketMsg
import com.wellatra.xcrm.model.message.WebSocketMsgInfo
import com.wellatra.xcrm.modules.callcenter.linphone.LinPhoneSDK
import com.wellatra.xcrm.modules.callcenter.manager.CallRecordCacheManager
import com.wellatra.xcrm.request.modules.callcenter.CallCenterV2NetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber
import io.reactivex.disposables.Disposable
import java.io.File
import java.io.FilenameFilter
import java.util.ArrayList

/**
 * 呼叫中心（2.0）
 */
class CallCenterSDK2 private constructor() : ConnectivityManager.NetworkCallback() {

    companion object {

        /**
         * Holding the instance in an enum constant means the JVM builds it once, on first access,
         * under its class-initialization lock.
         */
        private enum class Singleton {
            INSTANCE;

            val callCenterSDK2 = CallCenterSDK2()

        }

        @JvmStatic
        fun getInstance(): CallCenterSDK2 {
            return Singleton.INSTANCE.callCenterSDK2
        }

        /**
         * 弹框是否正在显示的全局标记
         */
        @JvmStatic
        internal var isDialogShowing = false

    }

    /**
     * The initializer functions passed to these lazy delegates are not declared in this class;
     * each value is created on first use.
     */
    private val connectivityManager by lazy(connectivityManagerInit)

    private val callRecordTask by lazy(callRecordTaskInit)

    /**
     * Holds at most one monitor: startWatchingRecordFile stops and replaces any previous one, and
     * stopWatchingRecordFile clears it.
     */
    private var callRecordFileMonitor: CallRecordFileMonitor? = null

    private val sp by lazy(spInit)

    /**
     * Subscription to AppStatusEvent made in init and disposed in release.
     */
    private var disposable: Disposable? = null

    init {
        sp.store(this::class.simpleName + "__alias__", "呼叫中心2.0")
    }

    /**
     * 注册网络状态监听
     */
    private fun registerNetworkState() {
        // Registering a callback that is already registered throws, which is why init unregisters
        // first; any failure is swallowed so init continues.
        try {
            connectivityManager.registerNetworkCallback(NetworkRequest.Builder().build(), this)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * 解绑网络状态监听
     */
    private fun unRegisterNetworkState() {
        // Unregistering a callback that was never registered throws; that case is ignored here, so
        // calling this first in init is harmless.
        try {
            connectivityManager.unregisterNetworkCallback(this)
        } catch (ignored: Throwable) {
        }
    }

    /**
     * 网络状态回调
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        // Every capability change on a network matching the request restarts automatic upload.
        startAutoUpload()
    }

    /**
     * 通话录音路径缓存
     */
    private val callRecordPathLruCache by lazy(callRecordPathLruCacheInit)

    /**
     * 通话录音路径缓存：错误
     */
    private val callRecordPathErrorLruCache by lazy(callRecordPathErrorLruCacheInit)

    /**
     * 获取电话拨号权限
     */
    internal val CALL_PERMISSION_CALL_PHONE =
        CallPermission(
            arrayOf(Manifest.permission.CALL_PHONE),
            "PC调手机外呼，需要拨打电话权限。"
        )

    /**
     * 获取通话记录权限
     */
    internal val CALL_PERMISSION_CALL_LOG =
        CallPermission(arrayOf(Manifest.permission.READ_CALL_LOG), "PC调手机外呼，需要通讯记录访问权限。")

    /**
     * 获取存储读写权限，找到通话录音路径
     */
    internal val CALL_PERMISSION_STORAGE =
        CallPermission(
            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
            "PC调手机外呼，需要文件访问权限，否则无法自动上传通话录音。"
        )

    /**
     * Groups the permissions that are requested together with the tip text shown for them.
     */
    class CallPermission(var permissions: Array<String>, var tip: String)

    /**
     * Order here is phone, call log, then storage.
     */
    @JvmField
    internal val CALL_PERMISSIONS = arrayOf(CALL_PERMISSION_CALL_PHONE, CALL_PERMISSION_CALL_LOG, CALL_PERMISSION_STORAGE)


    /**
     * 默认录音路径
     */
    private val DEFAULT_RECORD_DIRS = arrayOf(
        CallRecordDirInfo("vivo", "Record/Call"),
        CallRecordDirInfo("一加", "Record/PhoneRecord"),
        CallRecordDirInfo("huawei", "record"),
        CallRecordDirInfo("huawei", "Sounds/CallRecord"),
        CallRecordDirInfo("samsung", "Sounds"),
        CallRecordDirInfo("xiaomi", "MIUI/sound_recorder/call_rec"),
        CallRecordDirInfo("meizu", "Recorder"),
        CallRecordDirInfo("oppo", "Recordings")
    ).toList()

    /**
     * 手机通话录音路径列表
     */
    private var recordDirs: List<CallRecordDirInfo> = DEFAULT_RECORD_DIRS

    private lateinit var iLoginInfo: ILoginInfo
    private lateinit var iSocketApi: ISocketApi
    private lateinit var callCenterV2NetApi: CallCenterV2NetApi

    /**
     * This block runs after the property initializers declared above it, so the lateinit fields
     * are set before any method is called.
     */
    init {
        iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)
        iSocketApi = DubboAdapter.get(ISocketApi::class.java)
        callCenterV2NetApi = NetRepositoryAdapter.create(CallCenterV2NetApi::class.java, this)
    }

    fun init(callback: (() -> Unit)? = null) {
        // 0、初始化网络监听
        unRegisterNetworkState()
        // Unregister-then-register keeps exactly one registration when init is called more than
        // once.
        registerNetworkState()

        // 1、初始化缓存
        callRecordPathLruCache.init()
        callRecordPathErrorLruCache.init()

        // 2、初始websocket
        stopWebSocket()
        startWebSocket()
        // Upload is started right away rather than waiting for the first network callback.
        startAutoUpload()

        // 3、请求默认路径
        requestDefaultPathList(callback)

        // 4、开始通话缓存记录，并监听应用状态
        CallRecordCacheManager.instance.start(iLoginInfo.getLoginInfo())
        disposable = RxBus.registerCommon(AppStatusEvent::class.java, appStatusCallback)

        // LinPhoneSDK is started last and stopped last in release.
        LinPhoneSDK.instance.init()
    }

    /**
     * 请求默认路径列表
     */
    private fun requestDefaultPathList(callback: (() -> Unit)? = null) {
        // Loads the saved list before the request so a failed request still leaves the last server
        // list, or the built-in one.
        recordDirs = getDefaultPathList()
        callCenterV2NetApi.getDefaultPath()
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<MutableList<CallRecordDirInfo>>>() {

                override fun onSuccess(t: BaseResponse<MutableList<CallRecordDirInfo>>) {
                    super.onSuccess(t)
                    val list = t.data
                    // A null or empty server list keeps the list already loaded instead of wiping
                    // it.
                    if (!list.isNullOrEmpty()) {
                        recordDirs = list
                        saveDefaultPathList(list)
                    }
                }

                // onFinish runs after both success and failure, so the directory search (and then
                // init's callback) always happens once the request ends, using the server list or
                // the saved fallback.
                override fun onFinish() {
                    super.onFinish()
                    checkPermission(callback)
                }
            })
    }

    /**
     * 保存默认路径
     */
    private fun saveDefaultPathList(list: List<CallRecordDirInfo>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // Stored as JSON under a fixed key that getDefaultPathList reads back.
        sp.store("__callcenter_default_path_list__", WJSON.toJSONString(list))
    }

    /**
     * 获取默认路径列表
     */
    private fun getDefaultPathList(): List<CallRecordDirInfo> {
        val json = sp.getString("__callcenter_default_path_list__")
        // Nothing stored yet, or a stored list that is empty or cannot be parsed, all fall back to
        // DEFAULT_RECORD_DIRS.
        if (json.isNullOrEmpty()) {
            return DEFAULT_RECORD_DIRS
        }
        return try {
            val list = WJSON.parseObject(json, object : WTypeReference<List<CallRecordDirInfo>>() {})
            if (list.isNullOrEmpty()) DEFAULT_RECORD_DIRS else list
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            DEFAULT_RECORD_DIRS
        }
    }

    /**
     * 检查权限
     */
    private fun checkPermission(callback: (() -> Unit)? = null) {
        // Any non-empty value under this key means the permission steps already ran once, so later
        // inits only search for the directory and then call back.
        if ((sp.getString("__callcenter_init__", null)).isNullOrEmpty().not()) {
            findRecordDirPath()
            callback?.invoke()
            return
        }
        // The flag is written before the step chain runs, so the chain starts at most once per
        // stored preferences, even if it is interrupted.
        sp.store("__callcenter_init__", "true")
        // The callback is handed to the step chain rather than called here.
        checkPermissionStep(this, callback).invoke(0)
    }

    /**
     * 是否需要查找目录
     */
    private fun needFindRecordDirPath(): Boolean {
        // Returns false only when a saved directory still exists on disk; no saved path, a missing
        // folder or an exception all force a new search.
        val path = getRecordDirPath()
        if (path.isNullOrEmpty().not()) {
            try {
                if (File(FileUtil.SDCARD, path!!).exists()) {
                    return false
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return true
    }

    /**
     * 查找外呼录音目录
     */
    internal fun findRecordDirPath(): Boolean {
        // A saved directory that still exists is accepted without checking storage permission.
        if (needFindRecordDirPath().not()) {
            return true
        }
        // 没有存储读写权限时无法查找
        if (APermission.getInstance().hasSelfPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ).not()
        ) {
            // Without both storage permissions nothing is searched and no path is saved.
            return false
        }
        // Example: if only "Recordings" exists under FileUtil.SDCARD, the earlier entries fail,
        // that path is saved, and later calls return true straight away.
        for (info in recordDirs) {
            val path = info.path
            if (path.isNullOrEmpty().not()) {
                try {
                    if (File(FileUtil.SDCARD, path!!).exists()) {
                        saveRecordDirPath(path)
                        log("查找到通话录音目录：${path}")
                        return true
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    /**
     * 尝试找录音文件
     */
    internal fun tryFindRecordFile(calleeNum: String, timeStamp: Long): List<String>? {
        // Returns null when no directory is saved, when calleeNum is empty, or when listing
        // throws. A missing directory makes listFiles return null, so reading its size throws and
        // also ends here. An existing folder with no matches gives an empty list.
        val path = getRecordDirPath()
        if (path.isNullOrEmpty() || calleeNum.isEmpty()) {
            return null
        }
        return try {
            val files = File(FileUtil.SDCARD, path).listFiles(FilenameFilter { parent, name ->
                val file = File(parent, name)
                // Example: with calleeNum "10086", a file named "10086_call.amr" modified after
                // timeStamp is kept unless cachePath already recorded its absolute path.
                file.lastModified() > timeStamp && name.contains(calleeNum) && !callRecordPathLruCache.containsPath(
                    file.absolutePath
                )
            })
            val list = ArrayList<String>(files.size)
            for (file in files) {
                list.add(file.absolutePath)
            }
            list
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 是否可以自动上传
     */
    fun canAutoUpload(): Boolean {
        // Upload is allowed on any network when the stored 4G/5G option is on; otherwise it is
        // allowed only on Wi-Fi.
        if (can4g5gAutoUpload()) return true
        if (isWifi()) {
            return true
        }
        return false
    }

    /**
     * 是否能4g5g上传
     */
    private fun can4g5gAutoUpload(): Boolean {
        // The setting is a JSON object; only {"checked":"1"} enables it, and "0", a missing field
        // or bad JSON all give false.
        val json = sp.getString("4g5g_auto_upload")
        if (json.isNullOrEmpty().not()) {
            try {
                val checked = WJSON.parseWJSONObject(json)?.getString("checked")
                if (checked == "1") {
                    //可以4g5g上传
                    return true
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return false
    }

    /**
     * 是否在Wifi下
     */
    internal fun isWifi(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23+ the active network's capabilities are checked; no active network or no
            // capabilities means not Wi-Fi.
            val nw = connectivityManager.activeNetwork
            val actNw = connectivityManager.getNetworkCapabilities(nw)
                ?: return false
            return actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        } else {
            // Older APIs use the legacy NetworkInfo type of the active connection.
            val networkInfo = connectivityManager.activeNetworkInfo
            return networkInfo != null && networkInfo.type == ConnectivityManager.TYPE_WIFI
        }
    }

    /**
     * 获取录音目录
     */
    internal fun getRecordDirPath(): String? {
        // Reads the JSON written by saveRecordDirPath.
        val json = sp.getString("call_record_path")
        if (json.isNullOrEmpty().not()) {
            try {
                val path = WJSON.parseWJSONObject(json)?.getString("path")
                if (path.isNullOrEmpty().not()) {
                    // Strips a leading FileUtil.SDCARD prefix (case-sensitive), so the result can
                    // always be joined with File(FileUtil.SDCARD, path).
                    return path!!.replaceFirst(FileUtil.SDCARD, "", false)
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
        return null
    }

    /**
     * 保存录音目录
     */
    private fun saveRecordDirPath(path: String) {
        // Wrapped as {"path": ...} to match what getRecordDirPath parses.
        val map = WJSONObject()
        map.put("path", path)
        sp.store("call_record_path", WJSON.toJSONString(map))
    }

    /**
     * 开启webSocket
     */
    private fun startWebSocket() {
        iSocketApi.startWebSocket()
    }

    /**
     * 关闭webSocket
     */
    private fun stopWebSocket() {
        iSocketApi.stopWebSocket()
    }

    /**
     * 发送webSocket
     */
    fun sendSocket(msg: WebSocketMsgInfo) {
        iSocketApi.sendSocket(msg)
    }

    /**
     * 发送设备id
     */
    fun sendCallDeviceId() {
        val msg = WebSocketMsgInfo()
        msg.cmd = WebSocketMsgInfo.CMD_GETDEVICEINFO
        val dataMsg = WebSocketMsg()
        dataMsg.deviceId = DeviceIdUtil.get()
        // 端类型
        msg.channelType = 3
        msg.msg = WJSON.toJSONString(dataMsg)
        sendSocket(msg)
    }

    /**
     * 发送呼叫id
     */
    fun sendCallOutSocket(success: Boolean, callee: String?, callId: String?) {
        val msg = WebSocketMsgInfo()
        msg.cmd = WebSocketMsgInfo.CMD_CORG
        val dataMsg = WebSocketMsg()
        // The boolean is sent as the text "true" or "false".
        dataMsg.success = success.toString()
        dataMsg.number = callee
        dataMsg.callId = callId
        msg.msg = WJSON.toJSONString(dataMsg)
        sendSocket(msg)
    }

    /**
     * 呼叫结束：补发
     */
    fun sendLastEndSocket(callId: String?) {
        // Sends the same CMD_CEND payload as sendCallOutEndSocket, but through
        // reissueLastEndSocket instead of sendSocket.
        iLoginInfo.getLoginInfo()
        val msg = WebSocketMsgInfo()
        msg.cmd = WebSocketMsgInfo.CMD_CEND
        val dataMsg = WebSocketMsg()
        dataMsg.callId = callId
        msg.msg = WJSON.toJSONString(dataMsg)
        iSocketApi.reissueLastEndSocket(msg)
    }

    /**
     * 发送呼叫结束id
     */
    fun sendCallOutEndSocket(callId: String?) {
        iLoginInfo.getLoginInfo()
        val msg = WebSocketMsgInfo()
        msg.cmd = WebSocketMsgInfo.CMD_CEND
        val dataMsg = WebSocketMsg()
        dataMsg.callId = callId
        msg.msg = WJSON.toJSONString(dataMsg)
        sendSocket(msg)
    }

    /**
     * 开始监听录音文件
     */
    internal fun startWatchingRecordFile(callId: String?) {
        // Any earlier monitor is stopped first, so only one directory is watched at a time.
        stopWatchingRecordFile()
        val path = getRecordDirPath()
        // With no saved directory, no monitor is created and getRecordFullPathList returns null.
        if (path.isNullOrEmpty()) {
            return
        }
        callRecordFileMonitor = CallRecordFileMonitor(File(FileUtil.SDCARD, path).absolutePath)
        callRecordFileMonitor?.startWatching(callId)
    }

    /**
     * 获取通话录音列表
     */
    fun getRecordFullPathList(): List<String>? {
        // Null when no monitor is active.
        return callRecordFileMonitor?.getTargetFullPathList()
    }

    /**
     * 结束监听录音文件
     */
    internal fun stopWatchingRecordFile() {
        callRecordFileMonitor?.stopWatching()
        callRecordFileMonitor = null
    }

    /**
     * 使用缓存保存呼叫记录信息
     */
    internal fun saveCallRecordInfo(callRecordInfo: CallRecordInfo, webSocketMsg: WebSocketMsg) {
        callRecordTask.saveCallRecordInfo(callRecordInfo, webSocketMsg)
    }

    /**
     * 开始自动上传
     */
    internal fun startAutoUpload() {
        callRecordTask.startAutoUpload()
    }

    /**
     * 结束自动上传
     */
    internal fun stopAutoUpload() {
        callRecordTask.stopAutoUpload()
    }

    /**
     * 上传分配
     * @param callRecordInfoList
     */
    internal fun mutilUploadAssign(callRecordInfoList: List<CallRecordInfo>?) {
        callRecordTask.mutilUploadAssign(callRecordInfoList)
    }

    /**
     * 缓存路径
     */
    internal fun cachePath(path: String?) {
        callRecordPathLruCache.cache(path)
    }

    /**
     * 缓存错误路径
     */
    internal fun cacheErrorPath(path: String?) {
        // Unlike cachePath, this passes -1 as the value for the path in the error cache.
        callRecordPathErrorLruCache.cache(path, -1)
    }

    /**
     * 获取路径错误的次数
     */
    internal fun getPathErrorCount(path: String?): Int {
        // Null or empty paths count as zero errors.
        if (path.isNullOrEmpty()) return 0
        return callRecordPathErrorLruCache.getValue(path) ?: 0
    }

    /**
     * 路径错误次数是否超过上限
     */
    internal fun checkPathErrorCount(path: String?): Boolean {
        // Strictly greater than 3: a count of 3 gives false, 4 gives true.
        return getPathErrorCount(path) > 3
    }

    /**
     * 资源释放
     */
    fun release() {
        // 0、网络监听解绑
        unRegisterNetworkState()

        // 1、socket销毁
        stopWebSocket()

        // 2、通话录音监听取消
        stopWatchingRecordFile()

        // 3、自动上传结束
        stopAutoUpload()

        // 4、上传&找通话录音任务结束
        callRecordTask.stopUpload()
        // Both the upload and the record-search work of callRecordTask are stopped, in addition to
        // auto upload above.
        callRecordTask.stopTryFindRecord()

        // 5、缓存销毁
        callRecordPathLruCache.clear()
        // Clearing both caches means paths recorded before release are no longer excluded or
        // counted after the next init.
        callRecordPathErrorLruCache.clear()

        // 6、停止通话缓存记录，并取消应用状态监听
        CallRecordCacheManager.instance.stop()
        // Disposes the app-status subscription only if it is still active.
        disposable?.let {
            if (it.isDisposed.not()) {
                it.dispose()
            }
        }

        LinPhoneSDK.instance.stop()
    }

    internal fun log(msg: String) {
        // Every entry uses the same event tag with a ">>>> " prefix.
        L.vEvent("呼叫中心2.0", ">>>> $msg")
    }

    /**
     * 根据路由跳转通话窗口
     */
    fun showPhoneWindow(paramObj: CallPhoneParam) {
        // 只处理云呼叫设备
        if (paramObj.isCloudDeviceType()) {
            // Only cloud device types get a window; the jump is posted to the main thread 300 ms
            // later.
            UIOnMainThread.postDelayed(object : Runnable {
                override fun run() {
                    executeRouterJump(paramObj)
                }
            }, 300)
        }
    }

    /**
     * Navigates immediately on the calling thread, without the cloud-device check or delay of
     * showPhoneWindow.
     */
    fun executeRouterJump(paramObj: CallPhoneParam) {
        // The parameter object is attached to the route path through RoutePath.withParam before
        // navigation.
        val postcard = WRouter.getInstance().build(RoutePath.withParam("/callcenter/callphonewindow", paramObj))
        postcard.navigation()
    }
}
