/*
 * Builds a repository of the given class through the NetworkClient that is registered in
 * DubboCenter under INetworkClient. A missing registration or a null client throws.
 */
package com.wellatra.library.groups.spring.adapter

import android.arch.lifecycle.LifecycleOwner
import com.wellatra.library.groups.dubbo.api.DubboCenter
import com.wellatra.library.groups.rxnetwork.NetworkClient
import com.wellatra.library.groups.rxnetwork.interfaces.INetworkClient

object NetRepositoryAdapter {
    @JvmStatic
    fun <T> create(
        cls: Class<T>,
        target: Any
    ) : T {
        val networkClient = DubboCenter.instance.get(INetworkClient::class.java)
            ?: throw RuntimeException("dubbo 请注册 ${INetworkClient::class.java.simpleName}")
        val client: NetworkClient = networkClient.get() ?: throw RuntimeException("获取 NetworkClient 失败")
        // The safe cast passes null when target is not a LifecycleOwner, instead of throwing.
        return client.create(cls, target as? LifecycleOwner)
    }
}
