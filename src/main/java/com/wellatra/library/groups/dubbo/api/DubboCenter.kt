/*
 * Process-wide registry that maps interface classes to implementation classes and builds a new
 * implementation instance on every lookup. The single instance is created lazily through the
 * nested Singleton object. Its constructor fills the map with the fixed pairs before any caller
 * can reach it. A later register for the same interface replaces the earlier entry, so later get
 * calls build the new class.
 */
package com.wellatra.library.groups.dubbo.api

import com.wellatra.library.groups.rxnetwork.interfaces.INetworkClient
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterApi2
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterCreateClientApi
import com.wellatra.xcrm.dubbo.modules.callcenter.ISipAccountApi
import com.wellatra.xcrm.modules.callcenter.dubbo.CallCenterApi2Impl
import com.wellatra.xcrm.modules.callcenter.dubbo.CallCenterApiImpl
import com.wellatra.xcrm.modules.callcenter.dubbo.ICallCenterCreateClientApiImpl
import com.wellatra.xcrm.modules.callcenter.dubbo.SipAccountApiImpl
import com.wellatra.xcrm.modules.callcenter.sdk.request.CallCenterSDKNetworkClientImpl
import com.wellatra.xcrm.modules.callcenter.sdk.request.ICallCenterSDKNetworkClient
import com.wellatra.xcrm.request.NetworkClientImpl

import kotlin.jvm.JvmStatic

class DubboCenter private constructor(){

    internal val DUBBO_API_CLASS_MAP = mutableMapOf<Class<*>,Class<*>>()

    init {
        this.init()
    }
    private fun init() {
        this.register(ICallCenterSDKNetworkClient::class.java, CallCenterSDKNetworkClientImpl::class.java)
        this.register(ICallCenterApi::class.java, CallCenterApiImpl::class.java)
        this.register(ICallCenterApi2::class.java,CallCenterApi2Impl::class.java)
        this.register(ICallCenterCreateClientApi::class.java,ICallCenterCreateClientApiImpl::class.java)
        this.register(ISipAccountApi::class.java,SipAccountApiImpl::class.java)
        this.register(INetworkClient::class.java,NetworkClientImpl::class.java)
    }

    /**
     * The IMPL : T bound makes the compiler reject an implementation class that is not a subtype
     * of the interface.
     */
    fun <T : Any?,IMPL : T> register(
        cls: Class<T>,
        implCls: Class<IMPL>
    ){
        DUBBO_API_CLASS_MAP[cls] = implCls
    }

    /**
     * Returns null when the interface is unregistered, when the implementation has no no-argument
     * constructor, or when construction throws; such exceptions are printed, not rethrown.
     */
    fun <T : Any?> get(cls: Class<T>) : T? {
        var newInstance:T? = null
        val implClass = DUBBO_API_CLASS_MAP[cls] as Class<T>?
        implClass?.let {
            try {
                val declaredConstructor = implClass.getDeclaredConstructor()
                // This lets private no-argument constructors be called as well.
                declaredConstructor.isAccessible = true
                newInstance = declaredConstructor.newInstance()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return newInstance
    }

    private object Singleton {
        val dubbo = DubboCenter()
    }

    companion object{
        @JvmStatic
        val instance : DubboCenter
            get() = Singleton.dubbo
    }

}
