package com.wellatra.library.groups.wrouter.api.interceptors

import com.wellatra.library.groups.wrouter.api.WRouteMeta

/**
 * 路由拦截器
 *
 */
interface IWRouterInterceptor {
    /**
     * @param wRouteMeta                  路由链接
     * @param wRouterInterceptorCallback 拦截器回调
     */
    fun proceed(wRouteMeta: WRouteMeta, wRouterInterceptorCallback: IWRouterInterceptorCallback)
}
