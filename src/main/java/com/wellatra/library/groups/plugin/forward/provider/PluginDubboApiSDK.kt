/*
 * Dispatches a DubboMethod to a local implementation: clsName picks an interface, DubboAdapter.get
 * supplies its implementation, and methodName picks the call, with arguments read by index through
 * PluginDubboInvokeHelp. Only deleteAccount, retrieveAccount and INetworkClient.get return a
 * value; every other matched call, and any unknown class or method name, ends with null. One
 * instance is shared through HolderClass.
 */
package com.wellatra.library.groups.plugin.forward.provider

import com.wellatra.library.groups.plugin.callback.PluginDubboInvokeHelp
import com.wellatra.library.groups.plugin.callback.entity.DubboMethod
import com.wellatra.library.groups.rxnetwork.interfaces.INetworkClient
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi2
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterCreateClientApi
import com.wellatra.xcrm.dubbo.modules.callcenter.ISipAccountApi
import com.wellatra.xcrm.model.call.CallRecordInfo
import com.wellatra.xcrm.model.call.SipAccountInfo
import com.wellatra.xcrm.modules.callcenter.sdk.request.ICallCenterSDKNetworkClient

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function4
import java.util.HashMap

/**
 * description: com.wellatra.library.groups.plugin
 * 作用：RPC提供方调用对应方法
 */
class PluginDubboApiSDK private constructor() {

    /**
     * Each block compares clsName with the interface's fully qualified Class.name, so the caller
     * must send that exact string; the names differ, so at most one block matches. Exceptions from
     * DubboAdapter.get, the target call, a failed cast or a !! go up to callDubboApi, which turns
     * them into null.
     */
    fun invokeDubboMethod(dubboMethod: DubboMethod): Any? {
        //插件执行方（一般为宿主）的实现接口
        if (ICallCenterSDKNetworkClient::class.java.name == dubboMethod.clsName) {
            val request: ICallCenterSDKNetworkClient =
                DubboAdapter.get(ICallCenterSDKNetworkClient::class.java)
        }

        if (ICallCenterApi::class.java.name == dubboMethod.clsName) {
            val process: ICallCenterApi = DubboAdapter.get(ICallCenterApi::class.java)
            // init and reConnect take no arguments; logout reads argument 0 through
            // processParamZBoolean.
            if ("init" == dubboMethod.methodName) {
                process.init()
            } else if ("reConnect" == dubboMethod.methodName) {
                process.reConnect()
            } else if ("logout" == dubboMethod.methodName) {
                process.logout(PluginDubboInvokeHelp.processParamZBoolean(dubboMethod, 0))
            }
        }

        if (ICallCenterApi2::class.java.name == dubboMethod.clsName) {
            val process: ICallCenterApi2 = DubboAdapter.get(ICallCenterApi2::class.java)
            if ("init" == dubboMethod.methodName) {
                // Argument 0 is cast to a nullable no-argument function, so a missing callback
                // reaches init as null instead of failing the cast.
                process.init(
                    PluginDubboInvokeHelp.processParamObj(
                        dubboMethod,
                        0,
                        Function0::class.java
                    ) as (() -> Unit)?
                )
            } else if ("release" == dubboMethod.methodName) {
                process.release()
            } else if ("mutilUploadAssign" == dubboMethod.methodName) {
                // Argument 0 is read as an array of CallRecordInfo and passed on as a list; if the
                // array is null, null is passed.
                process.mutilUploadAssign(
                    PluginDubboInvokeHelp.processParamObj(
                        dubboMethod,
                        0,
                        Array<CallRecordInfo>::class.java
                    )?.toList()
                )
            } else if ("startAutoUpload" == dubboMethod.methodName) {
                process.startAutoUpload()
            } else if ("stopAutoUpload" == dubboMethod.methodName) {
                process.stopAutoUpload()
            } else if ("setCallRecordUploadListener" == dubboMethod.methodName) {
                // Argument 0 is read through processParamJLong and argument 1 as an
                // IUploadListener, so the caller must pack them in that order.
                process.setCallRecordUploadListener(
                    PluginDubboInvokeHelp.processParamJLong(dubboMethod, 0),
                    PluginDubboInvokeHelp.processParamObj(
                        dubboMethod,
                        1,
                        ICallCenterApi2.IUploadListener::class.java
                    )
                )
            }
        }

        if (ICallCenterCreateClientApi::class.java.name == dubboMethod.clsName) {
            val process: ICallCenterCreateClientApi =
                DubboAdapter.get(ICallCenterCreateClientApi::class.java)
            // Argument 0 must be a non-null String; if it is null, the !! throws before the dialog
            // is shown.
            if ("showCreateDialog" == dubboMethod.methodName) {
                // A callback from another process arrives null; the dialog opens without one.
                process.showCreateDialog(
                    PluginDubboInvokeHelp.processParamObj(
                        dubboMethod,
                        0,
                        String::class.java
                    )!!,
                    PluginDubboInvokeHelp.processParamObj(
                        dubboMethod,
                        1,
                        Function1::class.java
                    ) as ((HashMap<String, String>) -> Unit)? ?: {}
                )
            }
        }

        if (ISipAccountApi::class.java.name == dubboMethod.clsName) {
            val process: ISipAccountApi = DubboAdapter.get(ISipAccountApi::class.java)
            if ("createAccount" == dubboMethod.methodName) {
                // createAccount and updateAccount need a non-null SipAccountInfo at index 0 and
                // take an optional four-argument callback at index 1. A missing callback is
                // replaced by one that ignores its arguments, so the call still runs.
                process.createAccount(
                    PluginDubboInvokeHelp.processParamObj(
                        dubboMethod,
                        0,
                        SipAccountInfo::class.java
                    )!!,
                    PluginDubboInvokeHelp.processParamObj(
                        dubboMethod,
                        1,
                        Function4::class.java
                    ) as ((Long, Int, String, String) -> Unit)? ?: { _, _, _, _ -> }
                )
            } else if ("deleteAccount" == dubboMethod.methodName) {
                // The result is turned into text with toString(), so callDubboApi passes it on
                // unchanged as a String.
                return process.deleteAccount(
                    PluginDubboInvokeHelp.processParamObj(
                        dubboMethod,
                        0,
                        SipAccountInfo::class.java
                    )!!
                ).toString()
            } else if ("updateAccount" == dubboMethod.methodName) {
                process.updateAccount(
                    PluginDubboInvokeHelp.processParamObj(
                        dubboMethod,
                        0,
                        SipAccountInfo::class.java
                    )!!,
                    PluginDubboInvokeHelp.processParamObj(
                        dubboMethod,
                        1,
                        Function4::class.java
                    ) as ((Long, Int, String, String) -> Unit)? ?: { _, _, _, _ -> }
                )
            } else if ("retrieveAccount" == dubboMethod.methodName) {
                // Returned as is; callDubboApi then picks the text form by its runtime type.
                return process.retrieveAccount()
            } else if ("deleteAllAccount" == dubboMethod.methodName) {
                process.deleteAllAccount()
            }
        }

        if (INetworkClient::class.java.name == dubboMethod.clsName) {
            val network: INetworkClient =
                DubboAdapter.get(INetworkClient::class.java)
            if ("get" == dubboMethod.methodName) {
                // get is the only INetworkClient method served here; its result takes the same
                // conversion path in callDubboApi.
                return network.get()
            }
        }

        // Calls that return nothing and unknown class or method names all end here, so a caller
        // cannot tell them apart by the result.
        return null
    }

    companion object {
        /**
         * 伴生单例式
         */
        @JvmStatic
        val instance: PluginDubboApiSDK
            get() = HolderClass.INSTANCE

    }

    /**
     * 静态内部类式(线程安全)
     */
    private object HolderClass {
        /**
         * Built once, the first time instance is read; the private constructor keeps this the only
         * instance.
         */
        val INSTANCE = PluginDubboApiSDK()
    }
}
