/*
 * Runs a bound service that exposes SIP calling and account management through a binder, and hands
 * the actual work to a LinPhoneApp instance created in onCreate. Every binder method reads
 * mLinPhoneApp, so onCreate must have run first. Call-state and registration events from the
 * linphone Core are forwarded to every listener registered through the binder. Accounts passed to
 * createAccount wait in createAccountList until a matching Ok or Failed registration event
 * arrives. That event removes the entry, writes its id and optional agent into the account's
 * params, and reports the outcome to listeners.
 */
package com.wellatra.xcrm.modules.callcenter.linphone

import android.content.Intent
import android.os.IBinder
import com.tencent.shadow.core.runtime.ShadowService
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.xcrm.model.call.SipAccountInfo
import com.wellatra.xcrm.modules.callcenter.ISipListenter
import com.wellatra.xcrm.modules.callcenter.ISipManager
import org.linphone.core.Account
import org.linphone.core.Call
import org.linphone.core.Core
import org.linphone.core.CoreListenerStub
import org.linphone.core.Factory
import org.linphone.core.RegistrationState

class LinPhoneService : ShadowService() {

    companion object {
        const val KEY_CUR_SECONDS = "key_cur_seconds"
    }

    /**
     * Assigned in onCreate; a binder call reaching it earlier would throw
     * UninitializedPropertyAccessException.
     */
    lateinit var mLinPhoneApp: LinPhoneApp

    val sipBinder by lazy { SipBinder() }
    /**
     * Accounts waiting for their first Ok or Failed registration event. An entry leaves only when
     * findCreateAccountByInfo matches it, so an account that never reaches either state stays
     * here. createAccount adds without checking, so duplicates can accumulate.
     */
    var createAccountList = mutableListOf<SipAccountInfo>()

    inner class SipBinder : ISipManager.Stub() {
        // Removal goes by equality, so a listener registered twice receives each callback twice,
        // and one unRegisterListener call drops only one copy.
        val callbackList by lazy { mutableListOf<ISipListenter>() }

        override fun registerListener(listener: ISipListenter) {
            callbackList.add(listener)
        }

        override fun unRegisterListener(listener: ISipListenter) {
            callbackList.remove(listener)
        }

        override fun startCall(phone: String) {
            mLinPhoneApp.startCall(phone)
        }

        override fun terminateCall() {
            mLinPhoneApp.terminateCall()
        }

        override fun answerCall() {
            mLinPhoneApp.answerCall()
        }

        // info is the JSON form of SipAccountInfo. The account is queued before registering so the
        // later registration event can find it. If registerAccount returns false, listeners get an
        // immediate Failed callback with message "io error", but the queued entry is not removed.
        override fun createAccount(info: String) {
            val accountInfo = WJSON.parseObject(info, SipAccountInfo::class.java)
            createAccountList.add(accountInfo)
            if (!mLinPhoneApp.registerAccount(accountInfo)) {
                if (callbackList.isNotEmpty()) {
                    for (register in callbackList) {
                        register.onCreateAccountCallBack(
                            accountInfo.id,
                            RegistrationState.Failed.toInt(),
                            "io error",
                            WJSON.toJSONString(accountInfo)
                        )
                    }
                }
            }
        }

        override fun deleteAccount(info: String): Long {
            val accountInfo = WJSON.parseObject(info, SipAccountInfo::class.java)
            return mLinPhoneApp.deleteAccount(accountInfo)
        }

        // Runs deleteAccount and then createAccount, so the account is registered again from
        // scratch; the delete result is ignored.
        override fun updateAccount(info: String) {
            deleteAccount(info)
            createAccount(info)
        }

        override fun deleteAllAccount() {
            mLinPhoneApp.deleteAllAccount()
        }

        override fun getAllAccountInfo(): String {
            return mLinPhoneApp.getAllAccount()
        }

        override fun defaultAccountAvailable(): Boolean {
            return mLinPhoneApp.defaultAccountAvailable()
        }

    }

    override fun onCreate() {
        super.onCreate()

        mLinPhoneApp = LinPhoneApp()
        mLinPhoneApp.init(PrepareContext.getRealApplicationContext() ?: this)

        // Each core event goes to whatever listeners are in sipBinder.callbackList at that moment;
        // with none registered, the event is dropped.
        LinPhoneApp.coreContext.core.addListener(object : CoreListenerStub() {
            override fun onCallStateChanged(core: Core, call: Call, state: Call.State, message: String) {
                // The snapshot reads call.state rather than the state argument, and recordPath
                // stays "" when the call has no record file.
                val model = SipCall().also {
                    it.callState = call.state.toInt()
                    it.dir = call.dir.toInt()
                    it.duration = call.duration
                    it.displayPhone = call.remoteAddress.username
                    if (call.params.recordFile != null) {
                        it.recordPath = call.params.recordFile
                    }
                }
                sipBinder.callbackList.apply {
                    if (isNotEmpty()) {
                        for (item in this) {
                            item.onCallStateChange(model)
                        }
                    }
                }
            }

            override fun onAccountRegistrationStateChanged(
                core: Core,
                account: Account,
                state: RegistrationState?,
                message: String
            ) {
                super.onAccountRegistrationStateChanged(core, account, state, message)
                val stateStr = state.toString()
                LinPhoneApp.log(" [注册账号] Registration state is $stateStr: $message ${account.params.domain} ")
                // Other registration states are only logged; only a final Ok or Failed resolves a
                // pending account.
                if (state == RegistrationState.Ok || state == RegistrationState.Failed) {
                    val findCreateAccountByInfo = findCreateAccountByInfo(account)
                    LinPhoneApp.log(" [注册账号] 找到回调账户 ${WJSON.toJSONString(findCreateAccountByInfo)} ")
                    findCreateAccountByInfo?.let {
                        createAccountList.remove(it)
                        val clone = account.params.clone()
                        clone.idkey = it.id.toString()
                        if (!it.agent.isNullOrEmpty()) {
                            val serverAddress = Factory.instance().createAddress("sip:${it.agent}")
                            clone.serverAddress = serverAddress
                        }
                        account.params = clone
                        sipBinder.callbackList.apply {
                            if (isNotEmpty()) {
                                for (item in this) {
                                    item?.onCreateAccountCallBack(
                                        it.id,
                                        state.toInt(),
                                        message,
                                        WJSON.toJSONString(findCreateAccountByInfo)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Returns the first queued entry whose domain, cut at the first colon, equals the account's
     * domain and whose account equals the auth info username; for example, "pbx.example.com:5060"
     * compares as "pbx.example.com". If the account has no auth info, the username is null, so
     * only an entry with a null account can match.
     */
    fun findCreateAccountByInfo(account: Account): SipAccountInfo? {
        var findCreateAccountByInfo: SipAccountInfo? = null
        for (item in createAccountList) {
            val domainStr = item.domain?.split(":")?.get(0)
            LinPhoneApp.log("遍历查找回调账户 item:${item.domain} ${item.account}    account:${account.params.domain} ${account.findAuthInfo()?.username}")
            if (domainStr == account.params.domain) {
                if (item.account == account.findAuthInfo()?.username) {
                    findCreateAccountByInfo = item
                    break
                }
            }
        }
        return findCreateAccountByInfo
    }

    override fun onBind(intent: Intent?): IBinder {
        return sipBinder
    }

    override fun onDestroy() {
        super.onDestroy()
        LinPhoneApp.coreContext.core.stop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Not restarted by the system after being killed while started.
        return START_NOT_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // Unbinding stops the core context, while onDestroy stops the core itself.
        LinPhoneApp.coreContext.stop()
        return super.onUnbind(intent)
    }

}
