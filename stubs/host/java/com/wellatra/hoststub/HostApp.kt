/*
 * Stand-in for the CRM host app that loads this plug-in (not rebuilt here): its five providers
 * `<pkg>.pluginsdk.main.{sp,rxbus,toast,dubbo,common}.provider` answer a cursor whose extras hold the
 * host side of ISPAidl, IRxBusAidl, IToastAidl, IPluginDubboAidl and ICommonActivityLifecycleAidl;
 * its Messenger client registers with the plug-in's ForwardService. It keeps real state: stored
 * preferences, the logged-in user of host-data.json, and every message the plug-in sends it.
 */
package com.wellatra.hoststub

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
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
import com.wellatra.library.groups.plugin.callback.ICommonActivityLifecycleAidl
import com.wellatra.library.groups.plugin.callback.IPluginDubboAidl
import com.wellatra.library.groups.plugin.callback.IRxBusAidl
import com.wellatra.library.groups.plugin.callback.ISPAidl
import com.wellatra.library.groups.plugin.callback.IToastAidl
import com.wellatra.library.groups.plugin.callback.entity.DubboMethod
import com.wellatra.library.groups.plugin.forward.ForwardService
import org.robolectric.Robolectric
import org.robolectric.android.controller.ContentProviderController

class HostApp(val app: Application) {

    /** What the plug-in sent to the host since the last [drain]. */
    val received = mutableListOf<String>()
    /** Socket messages the plug-in asked the host to send (ISocketApi.sendSocket). */
    val sentSocket = mutableListOf<JSONObject>()
    val data: JSONObject = JSON.parseObject(javaClass.getResourceAsStream("/host-data.json")!!.reader().readText())
    private val prefs = app.getSharedPreferences("host_sp", 0)
    lateinit var plugin: Messenger
        private set

    private val hostMessenger = Messenger(object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val d = msg.data
            d.classLoader = javaClass.classLoader
            when (msg.what) {
                3 -> received += "host route ${JSON.toJSONString(d.get("wRouteMeta"))} extMap=${bundleText(d.getBundle("extMap"))}"
                5 -> received += "callBackJs ${d.getString("webBaseJson")} -> ${d.getString("baseWebRespJson")}"
                6 -> received += "webEvent ${d.getString("eventName")} ${d.getString("eventParamJson")}"
                else -> received += "message what=${msg.what} ${bundleText(d)}"
            }
        }
    })

    fun start() {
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
            received += "rxbus post $eventName $json"
        }

        override fun postSticky(eventName: String?, json: String?) {
            received += "rxbus postSticky $eventName $json"
        }
    }

    private val toastBinder = object : IToastAidl.Stub() {
        override fun showToast(msg: String?) {
            received += "toast $msg"
        }
    }

    /** The host has no activity of its own under the stand-in. */
    private val commonBinder = object : ICommonActivityLifecycleAidl.Stub() {
        override fun activeActivityCount() = 0
        override fun aliveActivityCount() = 0
    }

    private val dubboBinder = object : IPluginDubboAidl.Stub() {
        override fun callDubboApi(dubboMethod: DubboMethod): String? = HostApis(this@HostApp).call(dubboMethod)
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

    companion object {
        fun bundleText(b: Bundle?): String = b?.keySet()?.joinToString(", ", "{", "}") { "$it=${b.get(it)}" } ?: "{}"
    }
}
