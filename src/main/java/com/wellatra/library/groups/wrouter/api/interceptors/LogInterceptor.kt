/*
 * Logs the route path with the given label as a prefix, then always continues. The chain places
 * it, labelled before and after, around the custom interceptors.
 */
package com.wellatra.library.groups.wrouter.api.interceptors

import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter

//打印日志
internal class LogInterceptor(var msg: String) : IWRouterInterceptor {

    override fun proceed(wRouteMeta: WRouteMeta, wRouterInterceptorCallback: IWRouterInterceptorCallback) {
        WRouter.getInstance().log("$msg: " + wRouteMeta.path)
        wRouterInterceptorCallback.onContinue()
    }
}
