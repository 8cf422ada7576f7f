/*
 * Connects the app to LinPhoneService through the ISipManager binder interface and routes the
 * service's callbacks to screens, notifications and per-account listeners. The service is bound
 * lazily on the main thread, and the proxy is kept in iSipManager until the service disconnects.
 * Most public calls go through checkServiceWithAction: it runs the action at once when a binding
 * exists, and otherwise binds first and runs the action from onServiceConnected. A bind that is
 * not for an account operation first deletes all accounts and re-creates them from the server
 * list, and only then runs the action. Account reads block binder-thread callers on a latch until
 * the main thread has produced the result.
 */
package com.wellatra.xcrm.modules.callcenter.linphone

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Looper
import android.os.Process

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.common.util.UIOnMainThread
import com.wellatra.library.groups.plugin.prepare.ForwardDialogSupport
import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.uis.toast.ToastUtil
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.common.view.dialog.UIAlertDialog
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.model.call.SIpAccountListInfo
import com.wellatra.xcrm.model.call.SipAccountInfo
import com.wellatra.xcrm.modules.callcenter.ISipListenter
import com.wellatra.xcrm.modules.callcenter.ISipManager
import com.wellatra.xcrm.modules.callcenter.linphone.activity.SipActivityManager
import com.wellatra.xcrm.modules.callcenter.linphone.notifications.NotificationsManager
import com.wellatra.xcrm.modules.callcenter.linphone.utils.IRegisterListener
import com.wellatra.xcrm.modules.callcenter.manager.PhoneStateV2Manager
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber

import org.linphone.core.Call
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * 呼叫中心2.0 linphone的工具类
 */
class LinPhoneSDK {

    /**
     * Lazy singleton: the holder object is initialized on first access of instance, and JVM class
     * initialization makes that happen once.
     */
    companion object {
        val instance: LinPhoneSDK
            get() = SingletonHolder.holder
    }

    private object SingletonHolder {
        val holder = LinPhoneSDK()
    }

    /**
     * Built only on first use, which is an incoming call while the app is in the background or a
     * call ending.
     */
    private val notificationsManager: NotificationsManager by lazy {
        NotificationsManager(ApplicationWrapper.getAInstance().application)
    }
    /**
     * Null until onServiceConnected and reset on disconnect. Every use is null-safe, so a call
     * made while unbound does nothing.
     */
    private var iSipManager: ISipManager? = null
    /**
     * Maps an account id to its listener. Entries are added just before createAccount or
     * updateAccount and removed after the first callback. A second request with the same id
     * replaces the earlier listener.
     */
    private val createListenerMap: HashMap<Long, IRegisterListener> by lazy {
        HashMap<Long, IRegisterListener>()
    }
    /**
     * Binder stub given to the service, whose callbacks arrive off the main thread.
     */
    private var sipListener: ISipListenter = object : ISipListenter.Stub() {
        override fun onCallStateChange(call: SipCall?) {
            if (call != null) {
                // Posted with zero delay so that activity and notification work runs on the main
                // thread.
                UIOnMainThread.postDelayed(Runnable {
                    SipActivityManager.instance.onCallStateChange(call)
                    resolveSipCall(call)
                }, 0)
            }
        }

        override fun onCreateAccountCallBack(
            id: Long,
            state: Int,
            message: String?,
            accountInfo: String
        ) {
            // An id with no stored listener is ignored, and a null message reaches the listener as
            // an empty string.
            createListenerMap[id]?.onResult(id, state, message ?: "", accountInfo)
            // One-shot: a later callback with the same id finds no listener.
            createListenerMap.remove(id)
        }

    }

    fun resolveSipCall(call: SipCall) {
        log("接到sip 电话消息 :" + call + "  process:" + Process.myPid())
        // Checked separately from the branch below, so an outgoing init only opens the call-out
        // screen.
        if (call.callState == Call.State.OutgoingInit.toInt()) {
            SipActivityManager.instance.startActivityByCallOut()
        }
        if (call.callState == Call.State.IncomingReceived.toInt() || call.callState == Call.State.IncomingEarlyMedia.toInt()) {
            //如果有电话进来，直接打开
            if (!PhoneStateV2Manager().isPhoneStateIDLE) {
                return
            }
            // Early media after IncomingReceived: the call's window is already open.
            if (call.callState == Call.State.IncomingEarlyMedia.toInt() && SipActivityManager.instance.viewModel != null) {
                return
            }
            // A background app gets a notification; a foreground app opens the incoming-call
            // screen with the displayed number.
            if (ApplicationWrapper.getAInstance().commonActivityLifecycle.isAppBackground()) {
                //app 在后台运行，通知栏显示通知
                notificationsManager.showNotificationIfNeed(call)
            } else {
                SipActivityManager.instance.startActivityByCallIn(call.displayPhone)
            }
        } else if (call.callState == Call.State.End.toInt() || call.callState == Call.State.Error.toInt() || call.callState == Call.State.Released.toInt()) {
            //挂断或者拒绝，清除通知
            notificationsManager.dismissCallNotification()
        }
    }

    /**
     * Binds with isAccountOpt false, so the first connection resets the accounts and registers
     * them again from the server.
     */
    fun init() {
        checkServiceWithAction(isAccountOpt = false) {
            log("初始化启动service")
        }
    }

    fun registerAccount(action: () -> Unit) {
        // The action runs only on success with a non-null list. Each account is sent as JSON in
        // list order. If nothing is bound, the createAccount calls are skipped but the action
        // still runs.
        callCenterNetApi.retrieveSipAccount()
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<SIpAccountListInfo>>() {
                override fun onSuccess(t: BaseResponse<SIpAccountListInfo>) {
                    super.onSuccess(t)
                    val listInfo = t.data.list
                    if (listInfo != null) {
                        listInfo.forEach { accountInfo ->
                            iSipManager?.createAccount(WJSON.toJSONString(accountInfo))
                        }
                        action()
                    }
                }
            })
    }

    /**
     * 启动service
     */
    private fun startService(isAccountOpt: Boolean, action: () -> Unit) {
        // Binding happens on the UI thread. If a binding already exists by then, nothing more is
        // done here.
        UIOnMainThread.runOnUiThread {
            try {
                if (null != iSipManager) {
                    return@runOnUiThread
                }
                val applicationContext = ApplicationWrapper.getAInstance().application
                applicationContext.bindService(
                    Intent(applicationContext, LinPhoneService::class.java),
                    object : ServiceConnection {
                        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                            log("service连接")
                            // The listener is registered before the action runs, so results the
                            // action triggers, such as account-creation callbacks, reach
                            // sipListener.
                            iSipManager = ISipManager.Stub.asInterface(service)
                            iSipManager?.registerListener(sipListener)
                            //服务连接，打开悬浮窗
                            FloatViewManager.instance.initFloatView()
                            // Account operations keep the current accounts. Any other bind wipes
                            // them and runs the action only after the server list has been
                            // registered.
                            if (isAccountOpt) {
                                action()
                            } else {
                                iSipManager?.deleteAllAccount()
                                registerAccount(action)
                            }
                        }

                        override fun onServiceDisconnected(name: ComponentName?) {
                            log("service断开")
                            // Cleared so that the next checkServiceWithAction binds again.
                            iSipManager = null
                            FloatViewManager.instance.dismiss()
                        }

                    }, Context.BIND_AUTO_CREATE
                )
            } catch (ext: Throwable) {

            }
        }
    }

    /**
     * 先检查服务，然后再执行事件
     * isAccountOpt 账号帅选操作，创建和删除账号操作
     */
    private fun checkServiceWithAction(isAccountOpt: Boolean, action: () -> Unit) {
        // When this process holds no binding, the service is bound first, even if its process is
        // already running.
        if (isServiceRunning() && iSipManager != null) {
            action.invoke()
        } else {
            startService(isAccountOpt, action)
        }
    }

    /**
     * 检查service是否运行
     */
    private fun isServiceRunning(): Boolean {
        // In plugin mode only the binding counts; otherwise the running-service list is searched
        // by class name.
        if (PluginUtil.isPluginMode()) {
            return iSipManager != null
        } else {
            var isRunning = false
            val activityManager =
                ApplicationWrapper.getAInstance().application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // At most 30 entries are returned, so the service is missed if it is not among them.
            val runningServices = activityManager.getRunningServices(30)
            if (runningServices.size <= 0) {
                return false
            }
            runningServices.forEach { runningServiceInfo ->
                if (runningServiceInfo.service.className == "com.wellatra.xcrm.modules.callcenter.linphone.LinPhoneService") {
                    isRunning = true
                }
            }
            log("service 运行中：$isRunning")
            return isRunning
        }
    }

    /**
     * xcrm 内部拨打电话使用
     */
    fun callStart(phoneInfo: CallPhoneInfo) {
        // -1 means no call in progress. Any other state shows a toast and places no call.
        val curCallState = SipActivityManager.instance.curCallState
        if (curCallState != -1) {
            ToastUtil.show(
                ApplicationWrapper.getAInstance().application,
                "当前正在通话中..."
            )
            return
        }
        checkServiceWithAction(isAccountOpt = false) {
            // The phone info is stored before startCall so the call screen can read it when call
            // states arrive.
            if (iSipManager?.defaultAccountAvailable() == true) {
                SipActivityManager.instance.callPhoneInfo = phoneInfo
                iSipManager?.startCall(phoneInfo.phone)
            } else {
                // With no usable default account, a dialog on the top activity offers the SIP
                // account settings page. If there is no top context, no dialog is shown.
                PrepareContext.prepare {
                    val topContext =
                        ApplicationWrapper.getAInstance().commonActivityLifecycle.topContext
                    topContext?.let { context ->
                        val uiAlertDialog = UIAlertDialog(context)
                        uiAlertDialog.title("温馨提示")
                        uiAlertDialog.message("线路异常，请重新设置")
                        val leftStyle = UIAlertDialog.BUTTON_STYLE_GREY_BG.clone()
                        leftStyle.txt = "取消"
                        leftStyle.onClick = android.view.View.OnClickListener { uiAlertDialog.dismiss() }
                        uiAlertDialog.leftButton(leftStyle)
                        val rightStyle = UIAlertDialog.BUTTON_STYLE_BLUE_BG.clone()
                        rightStyle.txt = "去设置"
                        rightStyle.onClick = android.view.View.OnClickListener {
                            WRouter.getInstance()
                                .build("/h5/call/call-sip-account")
                                .navigation()
                            uiAlertDialog.dismiss()
                        }
                        uiAlertDialog.rightButton(rightStyle)
                        // ForwardDialogSupport is told about the dismissal whether the dialog was
                        // cancelled or closed through the settings button.
                        uiAlertDialog.setOnDismissListener {
                            ForwardDialogSupport.dismissDialogContext(uiAlertDialog)
                        }
                        uiAlertDialog.show()
                    }
                }
            }
        }
    }

    fun createAccount(sipAccountInfo: SipAccountInfo, registerListener: IRegisterListener) {
        checkServiceWithAction(isAccountOpt = true) {
            // Stored before the request so the service's onCreateAccountCallBack can find the
            // listener by id.
            createListenerMap[sipAccountInfo.id] = registerListener
            iSipManager?.createAccount(WJSON.toJSONString(sipAccountInfo))
        }
    }

    fun deleteAccount(sipAccountInfo: SipAccountInfo): Long {
        // Returns -1 when the service gives null, nothing is bound, or a binder-thread wait times
        // out.
        return awaitAccountAction { iSipManager?.deleteAccount(WJSON.toJSONString(sipAccountInfo)) } ?: -1
    }

    fun deleteAllAccount() {
        checkServiceWithAction(isAccountOpt = true) {
            iSipManager?.deleteAllAccount()
        }
    }

    fun retrieveAccount(): String {
        // An empty string covers the same cases as the -1 in deleteAccount.
        return awaitAccountAction { iSipManager?.allAccountInfo } ?: ""
    }

    /**
     * Runs an account operation once the service is bound and gives its result. On the main thread
     * the bind connects before this returns; a caller on another thread (a binder thread) waits up
     * to 5 s for the main thread to bind and run it.
     */
    private fun <T> awaitAccountAction(action: () -> T?): T? {
        // Written by the action on the main thread and read here after the latch.
        var result: T? = null
        val done = CountDownLatch(1)
        checkServiceWithAction(isAccountOpt = true) {
            result = action()
            done.countDown()
        }
        // The main thread must not wait here, because the bind and the action are posted to it. If
        // the service is not yet bound, a main-thread caller gets null and the fallback value.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // After 5 s without a countdown, result is still null and the caller's fallback
            // applies.
            done.await(5, TimeUnit.SECONDS)
        }
        return result
    }

    fun updateAccount(sipAccountInfo: SipAccountInfo, registerListener: IRegisterListener) {
        checkServiceWithAction(isAccountOpt = true) {
            // As in createAccount, the listener is keyed by id before the update request so the
            // service's result callback can reach it.
            createListenerMap[sipAccountInfo.id] = registerListener
            iSipManager?.updateAccount(WJSON.toJSONString(sipAccountInfo))
        }
    }

    /**
     * Network API used by registerAccount to fetch the SIP account list.
     */
    private val callCenterNetApi: CallCenterNetApi =
        NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)


    /**
     * Goes straight to the service without binding. While unbound it does nothing.
     */
    fun terminateCall() {
        iSipManager?.terminateCall()
    }

    /**
     * Like terminateCall, this does nothing while no service is bound.
     */
    fun answerCall() {
        iSipManager?.answerCall()
    }

    /**
     * Each message goes both to the local event log and to the remote log.
     */
    fun log(msg: String) {
        L.vEvent("呼叫中心2.0_sip", ">>>> $msg")
        RemoteLogWrapper.logI("linPhoneSdk", msg)
    }

    /**
     * Only hides the float view; the service binding and accounts remain.
     */
    fun stop() {
        FloatViewManager.instance.dismiss()
    }
}
