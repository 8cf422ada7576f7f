/*
 * Stand-in for the CRM host app that loads this plug-in (not rebuilt here): its five providers
 * `<pkg>.pluginsdk.main.{sp,rxbus,toast,dubbo,common}.provider` answer a cursor whose extras hold the
 * host side of ISPAidl, IRxBusAidl, IToastAidl, IPluginDubboAidl and ICommonActivityLifecycleAidl;
 * its Messenger client registers with the plug-in's ForwardService. It keeps real state: stored
 * preferences, the logged-in user of host-data.json, and every message the plug-in sends it.
 * As a plug-in runtime does, it gives the plug-in application a base context of the host, whose
 * class loader holds the host's own copies of the library (HostClassLoader), binds the plug-in's
 * services itself (bindPluginService), and it calls the plug-in's APIs through the plug-in's own
 * providers.
 */
package com.wellatra.hoststub

import android.app.Application
import android.app.Service
import android.content.ContentProvider
import android.content.ContentValues
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.tencent.shadow.core.runtime.ShadowApplication
import com.tencent.shadow.core.runtime.ShadowService
import com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl
import com.wellatra.library.groups.plugin.callback.IPluginDubboAidl
import com.wellatra.library.groups.plugin.callback.IRxBusAidl
import com.wellatra.library.groups.plugin.callback.ISPAidl
import com.wellatra.library.groups.plugin.callback.IToastAidl
import com.wellatra.library.groups.plugin.callback.PluginDubboInvokeHelp
import com.wellatra.library.groups.plugin.callback.entity.DubboMethod
import com.wellatra.library.groups.plugin.forward.ForwardService
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import org.robolectric.Robolectric
import org.robolectric.android.controller.ContentProviderController

class HostApp(val app: Application) {

    /** What the plug-in sent to the host since the last [drain]. */
    val received = mutableListOf<String>()
    /** Socket messages the plug-in asked the host to send (ISocketApi.sendSocket). */
    val sentSocket = mutableListOf<JSONObject>()
    /** RxBus events the plug-in posted to the host ("name json"), and toasts the host showed for it. */
    val posted = mutableListOf<String>()
    val toasts = mutableListOf<String>()
    val data: JSONObject = JSON.parseObject(javaClass.getResourceAsStream("/host-data.json")!!.reader().readText())
    /** The host's settings store; it starts with the user's settings of host-data.json. */
    val prefs = app.getSharedPreferences("host_sp", 0)!!.also { p -> data.getJSONObject("settings")?.forEach { (k, v) -> p.edit().putString(k, v.toString()).commit() } }
    val apis = HostApis(this)
    lateinit var plugin: Messenger
        private set
    /** routeUUID and requestCode of the last host page the plug-in opened with a listener. */
    private var lastRoute: Pair<String, Int>? = null
    /** The host app's classes: the host's own ToastUtil, AppUtils, ApplicationWrapper and the rest. */
    val hostLoader: ClassLoader = HostClassLoader(javaClass.classLoader!!)

    private val hostMessenger = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val d = msg.data
            d.classLoader = javaClass.classLoader
            when (msg.what) {
                3 -> {
                    val meta = d.getParcelable<WRouteMeta>("wRouteMeta")
                    d.getString("routeUUID")?.let { lastRoute = it to (meta?.requestCode ?: -1) }
                    received += "host route ${JSON.toJSONString(meta)} extMap=${bundleText(d.getBundle("extMap"))}"
                }
                5 -> received += "callBackJs ${d.getString("webBaseJson")} -> ${d.getString("baseWebRespJson")}"
                6 -> received += "webEvent ${d.getString("eventName")} ${d.getString("eventParamJson")}"
                else -> received += "message what=${msg.what} ${bundleText(d)}"
            }
        }
    })

    fun start() {
        giveHostBaseContext()
        val pkg = app.packageName
        provide("$pkg.pluginsdk.main.sp.provider", spBinder)
        provide("$pkg.pluginsdk.main.rxbus.provider", rxBusBinder)
        provide("$pkg.pluginsdk.main.toast.provider", toastBinder)
        provide("$pkg.pluginsdk.main.dubbo.provider", dubboBinder)
        provide("$pkg.pluginsdk.main.common.provider", commonBinder)
        // Binds the plug-in's ForwardService and registers the host's Messenger (what=1).
        val service = Robolectric.buildService(ForwardService::class.java).create().get()
        plugin = Messenger(service.onBind(android.content.Intent()))
        val register = Message.obtain(null, 1)
        register.replyTo = hostMessenger
        plugin.send(register)
    }

    fun drain(): List<String> = received.toList().also { received.clear() }

    /**
     * The plug-in application's base context becomes the host's: the same Android context, but its
     * class loader is the host's. The host's own library copy starts with the application.
     */
    private fun giveHostBaseContext() {
        val hostBase = object : ContextWrapper(app.baseContext) {
            override fun getClassLoader() = hostLoader
            override fun bindService(service: Intent, conn: ServiceConnection, flags: Int) = bindPluginService(service, conn, flags)
        }
        ContextWrapper::class.java.getDeclaredField("mBase").apply { isAccessible = true }.set(app, hostBase)
        val wrapper = hostLoader.loadClass("com.wellatra.library.groups.common.ApplicationWrapper")
        wrapper.getMethod("init", ShadowApplication::class.java).invoke(wrapper.getMethod("getAInstance").invoke(null), app)
    }

    /** Plug-in services the host runtime created, by class name, with the binder each gave. */
    private val pluginServices = HashMap<String, IBinder?>()

    /**
     * As the plug-in runtime binds a plug-in service (a ShadowService): created and bound once, the
     * connection told at once on the caller's thread. Other services go to Android.
     */
    private fun bindPluginService(intent: Intent, conn: ServiceConnection, flags: Int): Boolean {
        val cls = intent.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
        if (cls == null || !ShadowService::class.java.isAssignableFrom(cls)) return app.baseContext.bindService(intent, conn, flags)
        @Suppress("UNCHECKED_CAST")
        val binder = pluginServices.getOrPut(cls.name) { Robolectric.buildService(cls as Class<Service>, intent).create().get().onBind(intent) }
        conn.onServiceConnected(intent.component, binder)
        return true
    }

    /** The binder of the plug-in's provider `<pkg>.pluginsdk.plugin.<kind>.provider` (dubbo, common). */
    fun pluginBinder(kind: String): IBinder? =
        app.contentResolver.query(Uri.parse("content://${app.packageName}.pluginsdk.plugin.$kind.provider"), null, null, null, null)
            ?.use { it.extras.getBinder("binder") }

    /**
     * Calls a plug-in API by name as the host does: [argsJson] is a JSON array of the arguments
     * (fewer than the parameters leaves the rest at their defaults); ICommonActivityLifecycleAidl
     * goes to the common provider, the rest as a DubboMethod for
     * com.wellatra.xcrm.dubbo.modules.callcenter.<iface> to the dubbo provider.
     */
    fun callPlugin(iface: String, method: String, argsJson: String): String? {
        if (iface == ICommonActivityLifecycleAidl::class.java.simpleName) {
            val aidl = ICommonActivityLifecycleAidl.Stub.asInterface(pluginBinder("common"))
            return ICommonActivityLifecycleAidl::class.java.getMethod(method).invoke(aidl)?.toString()
        }
        val args = JSON.parseArray(argsJson.ifBlank { "[]" })
        val cls = Class.forName("com.wellatra.xcrm.dubbo.modules.callcenter.$iface")
        val named = cls.methods.filter { it.name == method }
        // A method the interface lacks still goes, by name and without parameters.
        val m = named.firstOrNull { it.parameterCount == args.size } ?: named.firstOrNull()
            ?: return callPluginDubbo(DubboMethod(cls.name, method))
        // Callbacks (interfaces) cannot cross as JSON: they go as null, as the plug-in packs them; lists go as JSON.
        val values = Array(minOf(args.size, m.parameterCount)) { i ->
            if (m.parameterTypes[i].isInterface && !Collection::class.java.isAssignableFrom(m.parameterTypes[i])) null else JSON.parseObject<Any>(JSON.toJSONString(args[i]), m.genericParameterTypes[i])
        }
        val params = PluginDubboInvokeHelp.calMethodParams(null, m, values)
        return callPluginDubbo(DubboMethod(cls.name, m.name, m.genericReturnType.typeName, m.parameterCount, params))
    }

    private fun callPluginDubbo(dubboMethod: DubboMethod): String? =
        IPluginDubboAidl.Stub.asInterface(pluginBinder("dubbo")).callDubboApi(dubboMethod)

    /**
     * The host page the plug-in opened last (with a listener) closes with [resultCode] and
     * [extras]: what=4 with its routeUUID. False when there is no such page.
     */
    fun activityResult(resultCode: Int, extras: JSONObject): Boolean {
        val (uuid, requestCode) = lastRoute ?: return false
        lastRoute = null
        val data = Bundle()
        data.putString("routeUUID", uuid)
        data.putInt("requestCode", requestCode)
        data.putInt("resultCode", resultCode)
        data.putParcelable("intent", Intent().apply { extras.forEach { (k, v) -> putExtra(k, v?.toString()) } })
        plugin.send(Message.obtain(null, 4).also { it.data = data })
        return true
    }

    private fun provide(authority: String, binder: IBinder) {
        ContentProviderController.of(BinderProvider(binder)).create(authority)
    }

    private val spBinder = object : ISPAidl.Stub() {
        override fun storeBool(key: String, value: Boolean) = store(key) { putBoolean(key, value) }
        override fun storeInt(key: String, value: Int) = store(key) { putInt(key, value) }
        override fun storeStr(key: String, value: String?) = store(key) { putString(key, value) }
        override fun storeLong(key: String, value: Long) = store(key) { putLong(key, value) }
        override fun getBoolean(key: String, defValue: Boolean) = prefs.getBoolean(key, defValue)
        override fun getInt(key: String, defValue: Int) = prefs.getInt(key, defValue)
        override fun getLong(key: String, defValue: Long) = prefs.getLong(key, defValue)
        override fun getString(key: String, defValue: String?): String? = prefs.getString(key, defValue)
        private fun store(key: String, put: android.content.SharedPreferences.Editor.() -> Unit) {
            prefs.edit().apply(put).apply()
            received += "sp store $key=${prefs.all[key]}"
        }
    }

    private val rxBusBinder = object : IRxBusAidl.Stub() {
        override fun post(eventName: String?, json: String?) {
            posted += "$eventName $json"
            received += "rxbus post $eventName $json"
        }

        override fun postSticky(eventName: String?, json: String?) {
            posted += "$eventName $json"
            received += "rxbus postSticky $eventName $json"
        }
    }

    private val toastBinder = object : IToastAidl.Stub() {
        override fun showToast(msg: String?) {
            toasts += msg.toString()
            received += "toast $msg"
        }
    }

    /** The host has no activity of its own under the stand-in. */
    private val commonBinder = object : ICommonActivityLifecycleAidl.Stub() {
        override fun activeActivityCount() = 0
        override fun aliveActivityCount() = 0
    }

    private val dubboBinder = object : IPluginDubboAidl.Stub() {
        override fun callDubboApi(dubboMethod: DubboMethod): String? = apis.call(dubboMethod)
    }

    private class BinderProvider(private val binder: IBinder) : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor {
            val extras = Bundle()
            extras.putBinder("binder", binder)
            return object : MatrixCursor(arrayOf("_id")) {
                override fun getExtras() = extras
            }
        }

        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?) = 0
    }

    /**
     * Loads the com.wellatra classes itself, from the same class files, so the host's copies keep
     * their own statics (no plug-in interceptors); Android, Kotlin and the rest come from [parent].
     */
    private class HostClassLoader(parent: ClassLoader) : ClassLoader(parent) {
        override fun loadClass(name: String, resolve: Boolean): Class<*> {
            if (!name.startsWith("com.wellatra.") || name.startsWith("com.wellatra.hoststub.")) return super.loadClass(name, resolve)
            synchronized(getClassLoadingLock(name)) {
                findLoadedClass(name)?.let { return it }
                val bytes = parent.getResourceAsStream(name.replace('.', '/') + ".class")?.use { it.readBytes() }
                    ?: throw ClassNotFoundException(name)
                return defineClass(name, bytes, 0, bytes.size)
            }
        }
    }

    companion object {
        fun bundleText(b: Bundle?): String = b?.keySet()?.joinToString(", ", "{", "}") { "$it=${b.get(it)}" } ?: "{}"
    }
}
