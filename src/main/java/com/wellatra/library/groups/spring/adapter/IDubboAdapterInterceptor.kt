/*
 * Hook for DubboAdapter whose default create returns null, deferring to DubboCenter.
 */
package com.wellatra.library.groups.spring.adapter

interface IDubboAdapterInterceptor {
    fun <T> create(cls: Class<T>): T? {
        return null
    }
}
