/*
 * Drives a Linphone SIP core for the call center. The companion holds one shared CoreContext and
 * CorePreferences, which ensureCoreExists creates and starts. Instance methods then register, list
 * and delete accounts, and place, answer or end calls through that core. init must run first,
 * because it loads the default values and creates the account creator that registration relies on.
 * Accounts are matched to SipAccountInfo by the idkey parameter, which holds the numeric id as
 * text, and the account list is returned as a JSON string.
 */
package com.wellatra.xcrm.modules.callcenter.linphone

import android.content.Context

import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.xcrm.model.call.SipAccountInfo
import com.wellatra.xcrm.modules.callcenter.linphone.core.CoreContext
import com.wellatra.xcrm.modules.callcenter.linphone.core.CorePreferences

import java.util.Locale

import org.linphone.core.Account
import org.linphone.core.AccountCreator
import org.linphone.core.Config
import org.linphone.core.Factory
import org.linphone.core.LogCollectionState
import org.linphone.core.TransportType

class LinPhoneApp {

    /**
     * Tracks which default-values XML the creator currently has loaded. false matches what init
     * loads, so a later request for the non-generic creator does no reset.
     */
    private var useGenericSipAccount: Boolean = false
    /**
     * Assigned only in init, so registerAccount throws if init has not run.
     */
    private lateinit var accountCreator: AccountCreator

    fun init(context:Context){

        ensureCoreExists(context,false)
        coreContext.core.loadConfigFromXml(corePreferences.linphoneDefaultValuesPath)
        // The creator is bound to the preferences' XML-RPC URL, and its transport stays UDP until
        // registerAccount sets another one.
        accountCreator = coreContext.core.createAccountCreator(corePreferences.xmlRpcServerUrl)
        accountCreator.language = Locale.getDefault().language
        accountCreator.setTransport(TransportType.Udp)
    }

    companion object {
        private var TAG_LINPHONE="xk_linphone"

        //LinPhone相关
        lateinit  var corePreferences: CorePreferences
        lateinit var coreContext: CoreContext

        fun ensureCoreExists(
            context: Context,
            pushReceived: Boolean = false
        ) {
            // An existing core is reused unless it has been stopped, so repeated calls start only
            // one core.
            if (::coreContext.isInitialized && !coreContext.stopped) {
                return
            }

            Factory.instance().setLogCollectionPath(context.getFilesDir().getAbsolutePath())
            Factory.instance().enableLogCollection(LogCollectionState.Enabled)
            corePreferences = CorePreferences(context)
            // Assets are copied first, because the config built next reads configPath and
            // factoryConfigPath.
            corePreferences.copyAssetsFromPackage()

            val config: Config = Factory.instance().createConfigWithFactory(corePreferences.configPath, corePreferences.factoryConfigPath)
            corePreferences.config = config

            Factory.instance().setLoggerDomain(TAG_LINPHONE)
            // Logs are still collected into the files directory set above, but they are not sent
            // to logcat.
            Factory.instance().enableLogcatLogs(false)
            coreContext = CoreContext(context, config)

            coreContext.start()
        }

        fun log(msg:String){
        }
        fun logE(msg:String){
        }

    }

    /**
     * 配置账户信息
     */
    private fun getAccountCreator(genericAccountCreator: Boolean = false): AccountCreator {
        // The creator is reset only when the requested kind differs. For example, the first
        // registerAccount passes true while the flag is false, so the creator is cleared and
        // defaultValuesPath is loaded. Later registrations skip the reset, and earlier fields stay
        // until they are overwritten.
        if (genericAccountCreator != useGenericSipAccount) {
            accountCreator.reset()
            accountCreator.language = Locale.getDefault().language
            if (genericAccountCreator) {
                coreContext.core.loadConfigFromXml(corePreferences.defaultValuesPath)
            } else {
                coreContext.core.loadConfigFromXml(corePreferences.linphoneDefaultValuesPath)
            }
            useGenericSipAccount = genericAccountCreator
        }
        return accountCreator
    }

    /**
     * 注册账号
     */
    fun registerAccount(accountInfo: SipAccountInfo):Boolean {
        log(" 开始注册账号："+accountInfo.domain)
        getAccountCreator(true).apply {
            username = accountInfo.account
            password = accountInfo.password
            domain = accountInfo.domain
            // Type 1 maps to TCP and 2 to UDP. Any other value, including 0, maps to TLS;
            // getAllAccount reports TLS back as 3.
            when(accountInfo.type){
                1-> {
                    setTransport(TransportType.Tcp)
                }
                2-> {
                    setTransport(TransportType.Udp)
                }
                else-> {
                    setTransport(TransportType.Tls)
                }
            }

            setAsDefault(accountInfo.isDefault == 1)
            // A null proxy config means creation failed. The return exits registerAccount from
            // inside apply.
            if (this.createProxyConfig() == null) {
                log(" [[注册账号] Account creator couldn't create proxy config")
                return false
            }
        }
        return true
    }

    /**
     * 开始拨号
     */
    fun startCall(phoneNumber:String){
        coreContext.startCall(phoneNumber);
    }

    /**
     * 断开电话
     */
    fun terminateCall(){
        // Acts only on the core's current call and does nothing when there is none.
        val call=coreContext.core.currentCall
        call?.let {
            coreContext.terminateCall(it)
        }
    }

    /**
     * 接听电话
     */
    fun answerCall(){
        coreContext.core.currentCall?.let {
            coreContext.answerCall(it)
        }
    }
    private fun findAccountByInfo(sipAccountInfo: SipAccountInfo):Account?{
        var account: Account? = null
        val accountList = coreContext.core.accountList
        for (acc in accountList) {
            // The id is compared as decimal text. If several accounts share the idkey, the last
            // one in the list wins.
            if ("${sipAccountInfo.id}" == acc.params.idkey)
                account = acc
        }
        if (account == null) {
            log("[没有找到sip账户] id:${sipAccountInfo.id} ")
        }
        return account
    }

    /**
     * 删除单条账号：@return default账号的id  无则返回-1
     */
    fun deleteAccount(sipAccountInfo: SipAccountInfo):Long{
        val account=findAccountByInfo(sipAccountInfo)
        var defaultAccountId :Long = -1
        if (account != null) {
            // When the default account is deleted, the first other account becomes the new
            // default. Its idkey is parsed to the returned id, giving -1 if it is not numeric or
            // no other account exists.
            if (coreContext.core.defaultAccount == account) {
                log("[删除账户] Account was default, let's look for a replacement")
                for (acc in coreContext.core.accountList) {
                    if (account != acc) {
                        coreContext.core.defaultAccount = acc
                        log("[删除账户] New default account is $acc")
                        if (acc.params.idkey!=null){
                        defaultAccountId=acc.params.idkey?.toLongOrNull()?:-1
                        }
                        break
                    }
                }
            }

            val authInfo = account?.findAuthInfo()
            if (authInfo != null) {
                log("[删除账户] Found auth info $authInfo, removing it.")
                coreContext.core.removeAuthInfo(authInfo)
            } else {
                log("[删除账户] Couldn't find matching auth info...")
            }
            // The auth info is removed before the account itself.
            coreContext.core.removeAccount(account)
        }
        return defaultAccountId
    }
    /**
     * 删除所有账号
     */
    fun deleteAllAccount(){
        // Everything is cleared without choosing a new default account.
        coreContext.core.clearAllAuthInfo()
        coreContext.core.clearAccounts()
    }


    /**
     * 所有的账号
     */
    fun getAllAccount():String{
        val res = mutableListOf<SipAccountInfo>()
        val accountList = coreContext.core.accountList
        // Iterates over a copy because the loop may remove accounts from the core.
        for (acc in accountList.toList()) {
            val authInfo = acc?.findAuthInfo()

            val transport = when (acc.params.transport) {
                TransportType.Udp -> 2

                TransportType.Tcp -> 1

                TransportType.Tls -> 3

                else-> 0
            }

            val authInfoUserName = authInfo?.username ?: ""
            val authInfoPassword = authInfo?.password ?: ""
            // An account whose idkey is missing or not numeric, such as "abc", is removed from the
            // core and left out of the result.
            val id = acc.params.idkey?.toLongOrNull() ?: -1
            if (id==-1L){
                log("找到了一个错误id的sip账户 id: ${acc.params.idkey}")
                coreContext.core.removeAccount(acc)

            }else{
                    res.add(
                        SipAccountInfo(
                            account = authInfoUserName,
                            domain = authInfo?.domain,
                            id = id,
                            isDefault = (if (coreContext.core.defaultAccount == acc) 1 else 0),
                            type = transport,
                            password = authInfoPassword,
                            online = (acc.state.toInt() == 2)
                        )
                    )
                }
        }
        val accounts = WJSON.toJSONString(res)
        log("查找所有账户信息：$accounts")
        return accounts
    }

    /**
     * default账号是否可用
     */
    fun defaultAccountAvailable():Boolean{
        // Returns false when there is no default account.
        return  coreContext.core.defaultAccount?.state?.toInt()==2
    }


}
