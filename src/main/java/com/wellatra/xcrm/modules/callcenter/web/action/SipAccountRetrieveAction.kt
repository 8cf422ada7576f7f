/*
 * Handles a web page request to list SIP accounts. It fetches the account list from the server and
 * copies in the online flag from the local SIP account service, matching entries by id. The server
 * list decides which entries appear and in what order, so local accounts missing from it are left
 * out. When the server list is empty, all local accounts are deleted as well.
 */
package com.wellatra.xcrm.modules.callcenter.web.action

import android.content.Context
import android.os.Bundle
import android.util.ArrayMap
import com.wellatra.library.groups.rxnetwork.pojo.BaseResponse
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.spring.adapter.NetRepositoryAdapter
import com.wellatra.library.groups.webviewsdk.actionrouter.base.BaseWebV2Action
import com.wellatra.library.groups.webviewsdk.enity.WebBaseObject
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.library.groups.wjson.WTypeReference
import com.wellatra.xcrm.common.util.RemoteLogWrapper
import com.wellatra.xcrm.dubbo.modules.callcenter.ISipAccountApi
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import com.wellatra.xcrm.model.call.SIpAccountListInfo
import com.wellatra.xcrm.model.call.SipAccountInfo
import com.wellatra.xcrm.request.modules.callcenter.CallCenterNetApi
import com.wellatra.xcrm.request.subscriber.NetworkResponseSubscriber
import java.lang.reflect.Type
import java.util.ArrayList
import java.util.HashMap

class SipAccountRetrieveAction : BaseWebV2Action<SipAccountInfo>() {

    private var sipAccountApi: ISipAccountApi? = DubboAdapter.get(ISipAccountApi::class.java)
    private val iLoginInfo: ILoginInfo = DubboAdapter.get(ILoginInfo::class.java)
    private val callCenterNetApi: CallCenterNetApi =
        NetRepositoryAdapter.create(CallCenterNetApi::class.java, this)

    override fun doActionInternal(
        context: Context,
        bundle: Bundle?,
        extMap: HashMap<String, Any>
    ) {
        // When nobody is signed in, nothing is fetched and the page gets no callback.
        if (!iLoginInfo.hasSignIn()) {
            return
        }

        callCenterNetApi.retrieveSipAccount()
            .subscribe(object : NetworkResponseSubscriber<BaseResponse<SIpAccountListInfo>>() {

                override fun onSuccess(data: BaseResponse<SIpAccountListInfo>) {
                    super.onSuccess(data)
                    RemoteLogWrapper.logI("SipRetrieveApiSuc", WJSON.toJSONString(data.data))
                    // A null or empty server list is passed to the page unchanged, and then all
                    // local accounts are deleted. The callback is sent before the local deletion.
                    if (data.data.list.isNullOrEmpty()) {
                        callBackJs(0, null, data.data.list)
                        sipAccountApi?.deleteAllAccount()
                        return
                    }

                    // Stays empty if the service is null or the local JSON cannot be parsed. In
                    // that case the server entries go out unchanged.
                    var localAccounts: List<SipAccountInfo> = emptyList()

                    try {
                        // The local accounts come back as a JSON string, which is logged before it
                        // is parsed.
                        val localAccountsJson = sipAccountApi?.retrieveAccount()
                        RemoteLogWrapper.logI("SipRetrieveServer", localAccountsJson)
                        localAccounts = WJSON.parseObject(localAccountsJson,
                            object : WTypeReference<List<SipAccountInfo>>() {})

                    } catch (e: Exception) {
                        // unreadable local accounts leave the list empty
                    }
                    // Indexes local accounts by id, and null ids are allowed as keys. If two local
                    // accounts share an id, the later one wins.
                    val localAccountById = ArrayMap<Long?, SipAccountInfo>().apply {
                        localAccounts.forEach {
                            put(it.id, it)
                        }
                    }
                    val list = ArrayList<SipAccountInfo>().apply {
                        // For example, server entry 3 with local entry 3 marked online gets online
                        // set to true. Server entry 4 with no local match keeps the online value
                        // the server sent.
                        data.data.list.forEach {
                            // The check uses containsKey rather than a null test. So a local match
                            // whose online is null still overwrites the server's value with null.
                            if (localAccountById.containsKey(it.id)) {
                                val info = localAccountById[it.id]
                                it.online = info?.online
                            }
                            add(it)

                        }
                    }
                    callBackJs(0, null, list)
                }

                override fun onFailure(
                    code: String?,
                    msg: String?,
                    data: BaseResponse<SIpAccountListInfo>?,
                    throwable: Throwable?
                ) {
                    super.onFailure(code, msg, data, throwable)
                    RemoteLogWrapper.logI(
                        "SipRetrieveApiFail",
                        "code:$code ,message:$msg,throwable:${throwable?.message}"
                    )
                    // A code that is null or not a number becomes -1. For example, "500" gives 500
                    // and "ERR" gives -1.
                    callBackJs(code?.toIntOrNull() ?: -1, msg)
                }
            })

    }

    /**
     * Declares the payload type, although this action never reads webBaseObject.
     */
    override fun getType(): Type {
        return object :
            WTypeReference<WebBaseObject<SipAccountInfo?>?>() {}.type
    }
}
