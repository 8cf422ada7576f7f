/*
 * Copies the route path and its URI query parameters into the route's bundle as strings, creating
 * the bundle if it is missing, so later steps such as fragment creation receive them. Parsing
 * errors are logged, and the chain continues either way.
 */
package com.wellatra.library.groups.wrouter.api.interceptors

import android.os.Bundle
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter

//获取路由上的参数
internal class UriParamInterceptor : IWRouterInterceptor {
    override fun proceed(wRouteMeta: WRouteMeta, wRouterInterceptorCallback: IWRouterInterceptorCallback) {

        if (wRouteMeta.bundle == null) {
            wRouteMeta.bundle = Bundle()
        }
        // Query keys are written after this, so a query key of the same name replaces it.
        wRouteMeta.bundle?.putString("wrouterRoutePath", wRouteMeta.path)
        try {
            val uri = wRouteMeta.createUri()
            uri?.let {
                val parameterList = it.queryParameterNames
                if (parameterList.isNullOrEmpty()) {
                    return@let
                }
                for (key in parameterList) {
                    val value = uri.getQueryParameter(key)
                    // For example, ?id=5&name= stores id as "5" and skips name, leaving any
                    // earlier name entry in place.
                    if (value.isNullOrEmpty()) {
                        continue
                    }
                    // getQueryParameter has already decoded the value once.
                    wRouteMeta.bundle?.putString(key, value)
                }
            }

        } catch (t: Throwable) {
            WRouter.getInstance().log("参数解析失败：${t.message}")

        }
        wRouterInterceptorCallback.onContinue()
    }
}
