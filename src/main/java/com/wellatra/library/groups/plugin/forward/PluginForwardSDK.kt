/*
 * Forwards WRouter navigation and web callbacks between processes over Messenger. A single
 * process-wide instance owns a Handler-backed Messenger, which ForwardService returns on bind, and
 * clients register their reply Messengers with it. Outgoing route forwards, web callbacks and web
 * events go to every registered client, while incoming route requests are rebuilt into a
 * WRouteMeta and navigated locally. Route metas that carry listeners are cached under a random
 * UUID, so a later activity-result message with that UUID can reach the original listener. init
 * installs the forwarding interceptors into DubboAdapter, BaseSP, RxBus, AppUtils and ToastUtil.
 */
package com.wellatra.library.groups.plugin.forward

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Messenger
import android.util.Log
import android.util.LruCache
import com.wellatra.library.groups.common.rxbus.RxBus
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.common.util.AppUtils
import com.wellatra.library.groups.plugin.forward.common.AppUtilInterceptor
import com.wellatra.library.groups.plugin.forward.common.ToastInterceptor
import com.wellatra.library.groups.plugin.forward.dubbo.DubboAdapterInterceptor
import com.wellatra.library.groups.plugin.forward.rxbus.RxBusInterceptor
import com.wellatra.library.groups.plugin.forward.sp.SPInterceptor
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.webviewsdk.controler.IWebViewMethodController
import com.wellatra.library.groups.webviewsdk.enity.WebBaseObject
import com.wellatra.library.groups.webviewsdk.enity.resp.BaseWebResp
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import java.util.UUID

class PluginForwardSDK private constructor() {

    /**
     * These what values identify each message kind: the handler dispatches on codes 1 to 4, while
     * 5 and 6 are only sent out.
     */
    internal val MSG_REGISTER_CLIENT = 1
    internal val MSG_UNREGISTER_CLIENT = 2

    //wrouter跳转
    internal val MSG_ROUTE_FORWARD = 3

    //ActivityResult回调
    internal val MSG_ROUTE_ACTIVITY_RESULT = 4

    //WebViewMethodController action
    private val MSG_WEB_CALL_JS = 5
    private val MSG_WEB_EVENT = 6

    /**
     * Reply Messengers of registered clients. Every outgoing broadcast loops over this list, and
     * the handler keeps it free of duplicates.
     */
    internal val messengerClientList: MutableList<Messenger> = ArrayList()


    /**
     * 缓存WRouter route跳转缓存，用于activity回调
     */
    private val cacheWRouteMetaMap = LruCache<String,WRouteMeta>(20)

    /**
     * Created lazily on first use, with the no-argument Handler bound to the Looper of the thread
     * that first reads this property, so all messages are handled on that thread.
     */
    internal val messageHandle by lazy {
        Messenger(
            @SuppressLint("HandlerLeak")
            object : Handler() {
                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    when (msg.what) {
                        MSG_REGISTER_CLIENT -> {
                            log("Messenger接收到客户端的注册消息=====>" + msg.replyTo)
                            // Ignores registrations without a replyTo and repeat registrations of
                            // the same Messenger.
                            if (msg.replyTo != null && !messengerClientList.contains(msg.replyTo)) {
                                messengerClientList.add(msg.replyTo)
                            }
                        }
                        MSG_UNREGISTER_CLIENT -> {
                            if (msg.replyTo != null) {
                                // Removing a Messenger that was never registered changes nothing.
                                messengerClientList.remove(msg.replyTo)
                            }
                        }
                        MSG_ROUTE_FORWARD -> doPluginRouteForward(msg)
                        MSG_ROUTE_ACTIVITY_RESULT->dispatchActivityResult(msg)
                    }
                }
            })
    }

    /**
     * Installs the forwarding interceptors. The toast one is guarded separately, so an error there
     * is only printed and the earlier installs stay in place.
     */
    fun init() {
        DubboAdapter.setDubboAdapterInterceptor(DubboAdapterInterceptor())

        BaseSP.ispInterceptor = SPInterceptor()

        RxBus.rxBusInterceptor = RxBusInterceptor()

        AppUtils.appUtilInterceptor = AppUtilInterceptor()

        try {
            ToastUtil.onToastInterceptor = ToastInterceptor()
        } catch (e:Throwable){
            e.printStackTrace()
        }

    }

    /**
     * 插件层调用：触发宿主进程wrouter路由跳转
     * */
    internal fun mainRouteForward(wRouteMeta: WRouteMeta) {
        val data = Bundle()
        data.putParcelable("wRouteMeta", wRouteMeta)

        // Only routes with a listener get a UUID and a cache entry. The cache keeps the 20 most
        // recent, so an older pending route is evicted and its later result finds nothing.
        if (wRouteMeta.iActivityEventListener != null || wRouteMeta.iNavigationListener != null) {
            val routeUUID = UUID.randomUUID().toString()
            //缓存传递过来的activityEvent，用于ActivityResult回调
            cacheWRouteMetaMap.put(routeUUID, wRouteMeta)
            data.putString("routeUUID", routeUUID)
        }

        // Each client gets its own Message but all share one Bundle. A send that throws is
        // printed, and the loop moves on to the next client.
        for (client in messengerClientList) {
            val msg = Message.obtain(null, MSG_ROUTE_FORWARD)
            msg.data = data
            try {
                client.send(msg)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     *  插件层调用：触发宿主进程的WebViewController的callJSForward
     */
    private fun mainWebViewCallbackJsForward(routeUUID:String?,webBase: WebBaseObject<*>?,baseWebResp: BaseWebResp<*>?){
        // A null or empty UUID drops the callback without sending anything.
        if(routeUUID.isNullOrEmpty()){
            return
        }
        val data = Bundle()
        data.putString("routeUUID",routeUUID)
        // Both objects travel as JSON strings, and a null object is sent as a null string.
        data.putString("webBaseJson",if(webBase != null) WJSON.toJSONString(webBase) else null)
        data.putString("baseWebRespJson",if(baseWebResp != null) WJSON.toJSONString(baseWebResp) else null)

        for (client in messengerClientList) {
            val msg = Message.obtain(null, MSG_WEB_CALL_JS)
            msg.data = data
            try {
                client.send(msg)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 插件层调用：触发宿主层的callWebEvent转发处理
     * */
    private fun mainWebViewCallWebEventForward(routeUUID:String?, eventName:String?, param:Any?) {
        if(routeUUID.isNullOrEmpty()){
            return
        }

        val data = Bundle()
        data.putString("routeUUID",routeUUID)
        data.putString("eventName",eventName)
        // The param is serialized even when it is null, unlike webBase and baseWebResp in the
        // callback forward.
        data.putString("eventParamJson",WJSON.toJSONString(param))

        for (client in messengerClientList) {
            val msg = Message.obtain(null, MSG_WEB_EVENT)
            msg.data = data
            try {
                client.send(msg)
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 通过Messager收到客户端的requestForward消息后，调用此处处理请求
     * */
    internal fun doPluginRouteForward(msg: Message) {
        val data = msg.data
        // Setting the class loader before any read lets the Parcelable WRouteMeta and nested
        // values unmarshal with this class's loader.
        data.classLoader = javaClass.classLoader
        // In the main process the stored object is converted into WRouteMeta through a JSON round
        // trip, and any failure yields null. Elsewhere it is read directly as a Parcelable.
        val wRouteMeta = if (AppUtils.isMainInProcess()) {
            val wRouteMetaObject = data.get("wRouteMeta")
            wRouteMetaObject?.let {
                try{
                    val json = WJSON.toJSONString(it)
                    WJSON.parseObject(json,WRouteMeta::class.java)
                }catch (e:Throwable){
                    null
                }
            }
        } else {
            data.getParcelable("wRouteMeta") as WRouteMeta?
        }
        val extMap = data.getBundle("extMap")

        val hasWebViewMethodController = data.getBoolean("hasWebViewMethodController", false)
        val routeUUID = data.getString("routeUUID")

        // Logs before the null check, so a missing meta shows as a null path.
        log("开始执行插件路由>>>>pluginRoutePath: " + wRouteMeta?.path)

        if(wRouteMeta == null){
            return
        }

        // Copies each extra into the meta's extMap, overwriting any entry with the same key.
        extMap?.keySet()?.let {
            for (key in it) {
                wRouteMeta.extMap.put(key, extMap.get(key))
            }
        }

        // The proxy is attached only when the sender flagged a controller and supplied a UUID.
        // callBackJs and callWebEvent are relayed to all clients tagged with that UUID, while
        // setWebSize and callJavaScript only log.
        if(hasWebViewMethodController && !routeUUID.isNullOrEmpty()){
            //（插件->宿主WebViewMethodController）代理实现注入
            val webViewMethodControllerProxy = object : IWebViewMethodController {
                override fun hasRelease(): Boolean {
                    log("webViewMethodControllerProxy.hasRelease")
                    // Always reports the controller as not released.
                    return false
                }
                override fun callBackJs(webBase: WebBaseObject<*>, resp: BaseWebResp<*>) {
                    log("webViewMethodControllerProxy.callBackJs >>>> webBase: $webBase  data: $resp")
                    mainWebViewCallbackJsForward(routeUUID ,webBase,resp)
                }

                override fun callWebEvent(eventName: String, eventParam: Any?) {
                    log("webViewMethodControllerProxy.callWebEvent >>>> eventName: $eventName  param: $eventParam")
                    mainWebViewCallWebEventForward(routeUUID,eventName,eventParam)
                }

                override fun setWebSize(width: Int, height: Int) {
                    log("webViewMethodControllerProxy.setWebSize >>>> width: $width  height: $height")
                }

                override fun callJavaScript(method: String, json: String, jsObjName: String) {
                    log("webViewMethodControllerProxy.callJavaScript >>>> method: $method  json: $json  jsObjName: $jsObjName")
                }
            }
            wRouteMeta.extMap.put("webViewMethodController",webViewMethodControllerProxy)
        }

        // Navigation runs only after extMap is filled, so the route carries the copied extras and
        // any proxy.
        wRouteMeta.navigation()
    }

    /**
     * 分发插件宿主进程转发过来的ActivityResult回调
     * */
    internal fun dispatchActivityResult(msg:Message){
        val data = msg.data
        data.classLoader = javaClass.classLoader

        val routeUUID = data.getString("routeUUID")
        log("插件接收到ActivityResult事件>>>> routeUUID: $routeUUID")
        if(routeUUID.isNullOrEmpty()){
            return
        }

        //传递参数WRouter跳转缓存，进行ActivityResult分发
        val wRouteMeta = cacheWRouteMetaMap.remove(routeUUID)
        if(wRouteMeta != null && wRouteMeta.iActivityEventListener != null){
            // Missing keys read as 0 for both codes and as null for the Intent.
            val requestCode = data.getInt("requestCode")
            val resultCode = data.getInt("resultCode")
            val resultData = data.getParcelable<Intent>("intent")
            wRouteMeta.iActivityEventListener?.onActivityResult(requestCode,resultCode,resultData)
        }
    }

    internal fun log(msg: String) {
        Log.v("plugin.ForwardService", ">>>>$msg")
    }

    companion object {
        @JvmStatic
        val instance: PluginForwardSDK
            get() = Singleton.INSTANCE.sdk
    }

    /**
     * instance is backed by this enum constant, so the single PluginForwardSDK is created once,
     * when the enum is first initialized.
     */
    private enum class Singleton {
        INSTANCE;

        val sdk = PluginForwardSDK()
    }

}
