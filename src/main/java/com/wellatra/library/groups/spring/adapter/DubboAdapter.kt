/*
 * Resolves a service instance for a class, letting an optional interceptor answer first and
 * otherwise looking it up in DubboCenter.
 */
package com.wellatra.library.groups.spring.adapter

import com.wellatra.library.groups.dubbo.api.DubboCenter

object DubboAdapter {
    @JvmStatic
    fun <T> get(cls: Class<T>): T {
        // A non-null result from the interceptor wins, and DubboCenter is not consulted.
        val instance = dubboAdapterInterceptor?.create(cls)
        if (instance != null) {
            return instance
        }
        val result = DubboCenter.instance.get(cls)
        // When neither source yields an instance, the call throws rather than returning null.
        if (result == null) {
            throw RuntimeException(cls.simpleName + " 没有注册到Dubbo")
        }
        return result
    }

    /**
     * Null until set, so lookups go straight to DubboCenter by default.
     */
    private var dubboAdapterInterceptor: IDubboAdapterInterceptor? = null

    @JvmStatic
    fun setDubboAdapterInterceptor(dubboAdapterInterceptor: IDubboAdapterInterceptor?) {
        this.dubboAdapterInterceptor = dubboAdapterInterceptor
    }
}
