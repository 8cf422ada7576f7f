/*
 * Keeps a single router that maps string paths to screen classes (activities, fragments, views)
 * and to action classes, then builds instances or runs actions for them. Creating the instance
 * fills both path tables and adds the plugin-forwarding interceptor, so lookups work from the
 * first call to getInstance. Callers get a WRouteMeta from build or buildDecode. navigation then
 * wraps the caller's activity or fragment and the meta in an action proxy and passes it through an
 * interceptor chain, whose value it returns. Failures while instantiating or decoding are printed
 * and become null or the raw path rather than exceptions.
 */
package com.wellatra.library.groups.wrouter.api

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.view.View

import com.tencent.shadow.core.runtime.ShadowActivity
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.plugin.forward.router.PluginForwardRouterInterceptor
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.library.groups.wrouter.api.actions.activity.WRouterActivityActionFactory
import com.wellatra.library.groups.wrouter.api.interceptors.IWRouterInterceptor
import com.wellatra.library.groups.wrouter.api.interceptors.WRouterInterceptorChain
import com.wellatra.xcrm.modules.callcenter.actionrouter.CallBothWayAction
import com.wellatra.xcrm.modules.callcenter.actionrouter.CallGetDeviceInfoAction
import com.wellatra.xcrm.modules.callcenter.actionrouter.CallOpenAPiAction
import com.wellatra.xcrm.modules.callcenter.actionrouter.CallOutAction
import com.wellatra.xcrm.modules.callcenter.actionrouter.CallPhoneConfirmDialogAction
import com.wellatra.xcrm.modules.callcenter.actionrouter.CallPhoneDialogAction
import com.wellatra.xcrm.modules.callcenter.actionrouter.CallSipAction
import com.wellatra.xcrm.modules.callcenter.actionrouter.CallSmallPhoneAction
import com.wellatra.xcrm.modules.callcenter.actionrouter.PCCallPhoneAction
import com.wellatra.xcrm.modules.callcenter.actionrouter.SMSAction
import com.wellatra.xcrm.modules.callcenter.activity.CallDialActivity
import com.wellatra.xcrm.modules.callcenter.activity.CallPhoneWindowActivity
import com.wellatra.xcrm.modules.callcenter.linphone.activity.SipCallActivity
import com.wellatra.xcrm.modules.callcenter.web.action.CallCenterCreateClientAction
import com.wellatra.xcrm.modules.callcenter.web.action.CallCenterReConnectAction
import com.wellatra.xcrm.modules.callcenter.web.action.CallCenterV2AutoUploadAction
import com.wellatra.xcrm.modules.callcenter.web.action.CallCenterV2UploadAction
import com.wellatra.xcrm.modules.callcenter.web.action.CallCenterV2UploadListenerAction
import com.wellatra.xcrm.modules.callcenter.web.action.SipAccountCreateAction
import com.wellatra.xcrm.modules.callcenter.web.action.SipAccountDeleteAction
import com.wellatra.xcrm.modules.callcenter.web.action.SipAccountRetrieveAction
import com.wellatra.xcrm.modules.callcenter.web.action.SipAccountUpdateAction

import java.net.URLDecoder

/**
 * The init block is placed after the map and list properties because Kotlin runs initializers in
 * declaration order; moved above them, the register calls would touch uninitialized collections
 * and the constructor would fail.
 */
class WRouter private constructor() {

    companion object {

        /**
         * The instance is created lazily, the first time the nested holder object is loaded, which
         * also triggers all route and interceptor registration.
         */
        @JvmStatic
        fun getInstance(): WRouter = Singleton.wrouter
    }

    /**
     * Receives every message passed to error, already prefixed with ">>> ", plus the throwable if
     * there is one; log messages are not forwarded here.
     */
    interface ILogListener {
        fun log(msg: String, e: Throwable?)
    }

    private object Singleton {
        val wrouter = WRouter()
    }

    /*----日志相关-----*/
    private var logListener: ILogListener? = null

    fun getLogListener(): ILogListener? {
        return logListener
    }

    fun setLogListener(logListener: ILogListener?) {
        this.logListener = logListener
    }
    /*----日志相关 end-----*/

    /**
     * 初始化常规路由
     */
    private fun initRoute() {
        registerRoute("/callcenter/calldial", CallDialActivity::class.java)

        registerRoute("/callcenter/callphonewindow", CallPhoneWindowActivity::class.java)

        registerRoute("/callcenter/sipwindow", SipCallActivity::class.java)
    }

    /**
     * 初始化动作路由
     */
    private fun initRouteAction() {
        registerRouteAction("/action/callcenter/callbothway", CallBothWayAction::class.java)

        registerRouteAction("/action/callcenter/getdeviceinfo", CallGetDeviceInfoAction::class.java)

        registerRouteAction("/action/callcenter/callopenapi", CallOpenAPiAction::class.java)

        registerRouteAction("/action/callcenter/callout", CallOutAction::class.java)

        registerRouteAction("/action/callcenter/callphone", CallPhoneConfirmDialogAction::class.java)

        registerRouteAction("/action/callcenter/callphonedialog", CallPhoneDialogAction::class.java)

        registerRouteAction("/action/callcenter/callsip", CallSipAction::class.java)

        registerRouteAction("/action/callcenter/callsmallphone", CallSmallPhoneAction::class.java)

        registerRouteAction("/action/callcenter/pccallphone", PCCallPhoneAction::class.java)

        registerRouteAction("/action/callcenter/sms", SMSAction::class.java)

        registerRouteAction("/native-callcenter-create-client-dialog", CallCenterCreateClientAction::class.java)

        registerRouteAction("/native-callcenter-reconnect", CallCenterReConnectAction::class.java)

        registerRouteAction("/native-callcenter-auto-upload", CallCenterV2AutoUploadAction::class.java)

        registerRouteAction("/native-callcenter-upload", CallCenterV2UploadAction::class.java)

        registerRouteAction("/native-callcenter-upload-listener", CallCenterV2UploadListenerAction::class.java)

        registerRouteAction("/native-callcenter-sip-account-add", SipAccountCreateAction::class.java)

        registerRouteAction("/native-callcenter-sip-account-remove", SipAccountDeleteAction::class.java)

        registerRouteAction("/native-callcenter-sip-account-all", SipAccountRetrieveAction::class.java)

        registerRouteAction("/native-callcenter-sip-account-modify", SipAccountUpdateAction::class.java)
    }

    /**
     * 初始化拦截器
     */
    private fun initInterceptor() {
        registerInterceptor(PluginForwardRouterInterceptor())

    }

    /*----动作路由注册-----*/
    internal val actionRouteMap = mutableMapOf<String, Class<*>>()
    /**
     * A later call with the same path replaces the earlier class, so registration order decides
     * which action wins.
     */
    fun <T : IWRouterAction> registerRouteAction(path: String, cls: Class<T>) {
        // This runtime check keeps the map's contents valid even when a raw Class reaches here
        // through Java or an unchecked cast.
        if (IWRouterAction::class.java.isAssignableFrom(cls)) {
            actionRouteMap[path] = cls
        }
    }

    /*----动作路由注册 end-----*/

    /*----路由注册-----*/
    internal val routeMap = mutableMapOf<String, Class<*>>()
    /**
     * Classes that are not a ShadowActivity, Fragment or View subclass are dropped without any
     * message, and later lookups for that path then return null.
     */
    fun registerRoute(path: String, cls: Class<*>) {
        if (ShadowActivity::class.java.isAssignableFrom(cls)
                || Fragment::class.java.isAssignableFrom(cls)
                || View::class.java.isAssignableFrom(cls)) {
            routeMap[path] = cls
        }
    }
    /*----路由注册 end-----*/

    /*----路由拦截器-----*/
    internal val interceptorList = mutableListOf<IWRouterInterceptor>()
    /**
     * Interceptors are kept in registration order and duplicates are not filtered.
     */
    fun registerInterceptor(wRouterInterceptor: IWRouterInterceptor) {
        interceptorList.add(wRouterInterceptor)
    }

    /*----路由拦截器 end-----*/

    init {
        //初始化路由注册关系
        initRoute()

        //初始化动作路由注册关系
        initRouteAction()

        //初始化拦截器
        initInterceptor()
    }

    /**
     * The non-null cast throws for an unknown path, for a class that is not a Fragment, or for one
     * without a no-arg constructor. In each case the catch turns the failure into a null result.
     */
    fun getFragment(path: String): Fragment? {
        var f: Fragment? = null

        try {
            f = routeMap[path]
                    ?.getDeclaredConstructor()
                    ?.newInstance() as Fragment
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return f
    }

    /**
     * If either array is null or empty, the no-arg constructor is used and any supplied values are
     * ignored. Otherwise parameterTypes must match a declared constructor exactly and args must
     * line up with it.
     */
    fun <T> getComponent(path: String, parameterTypes: Array<Class<*>>? = null, args: Array<Any?>? = null): T? {
        var t: T? = null

        try {
            if (parameterTypes.isNullOrEmpty() || args.isNullOrEmpty()) {
                // T is not reified, so `as? T` does not check the type here; a mismatch only shows
                // up where the caller uses the result.
                t = routeMap[path]
                        ?.getDeclaredConstructor()
                        ?.newInstance() as? T
            } else {
                t = routeMap[path]
                        ?.getDeclaredConstructor(*parameterTypes)
                        ?.newInstance(*args) as? T
            }

        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return t
    }

    fun getRouteCls(path: String): Class<*>?{
        return routeMap[path]
    }

    fun getActionRouteCls(path: String): Class<*>? {
        return actionRouteMap[path]
    }

    /**
     * Matches by exact class equality, so a subclass of a registered class finds nothing.
     * mutableMapOf keeps insertion order, so when several paths share a class, the first one
     * registered is returned.
     */
    fun getRoutePath(cls: Class<*>): String? {
        var routeMap_: MutableMap<String, Class<*>> = LinkedHashMap<String, Class<*>>()
        for (mutableEntry in routeMap) {
            if (mutableEntry.value == cls){
                routeMap_.put(mutableEntry.key,mutableEntry.value)
            }
        }
        // For example, CallDialActivity yields "/callcenter/calldial"; an unregistered class
        // leaves the copy empty and gives null.
        if (routeMap_.keys.size > 0){
            return routeMap_.keys.firstOrNull()
        }else{
            return null
        }
    }

    internal fun log(msg: String?) {
        L.vEvent("WRouter", ">>> $msg")
    }

    /**
     * Unlike log, this also notifies the listener set through setLogListener, if one is present.
     */
    internal fun error(msg: String?, throwable: Throwable?) {
        val msgUn = ">>> $msg"
        L.eEvent("WRouter", msgUn)
        logListener?.log(msgUn, throwable)
    }

    /**
     * Unlike buildDecode, the path is passed through unchanged.
     */
    fun build(path: String?): WRouteMeta {
        return WRouteMeta(path)
    }

    /**
     * For example, "%2Fcallcenter%2Fcalldial" becomes "/callcenter/calldial", and "+" becomes a
     * space. A malformed escape such as a lone "%" throws, is caught, and the original undecoded
     * path is kept.
     */
    fun buildDecode(path: String?): WRouteMeta {
        var path_ = path

        try {
            path?.let {
                path_ = URLDecoder.decode(it, "UTF-8")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        return WRouteMeta(path_)
    }

    /**
     * The activity and fragment are both optional and are handed as-is to the action factory. The
     * returned value is whatever the interceptor chain produces for this meta, unchecked against
     * T.
     */
    internal fun <T> navigation(activity: FragmentActivity? = null, fragment: Fragment? = null, wRouteMeta: WRouteMeta): T? {
        var result: T? = null
        val actionProxy = WRouterActivityActionFactory.create(activity, fragment, wRouteMeta)
        result = WRouterInterceptorChain(actionProxy).run(wRouteMeta)
        return result
    }
}
