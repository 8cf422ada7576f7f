/*
 * Decides for each route WRouter dispatches whether it stays inside the plugin or is forwarded. A
 * path that does not start with "/h5" and that PluginChecker.isPlugin accepts continues down the
 * normal WRouter chain. Any other non-empty path is handed to PluginForwardSDK's mainRouteForward,
 * and onContinue is not called for it.
 */
package com.wellatra.library.groups.plugin.forward.router

import com.wellatra.library.groups.plugin.callback.PluginChecker
import com.wellatra.library.groups.plugin.forward.PluginForwardSDK
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.interceptors.IWRouterInterceptor
import com.wellatra.library.groups.wrouter.api.interceptors.IWRouterInterceptorCallback

/**
 * description: com.wellatra.library.groups.plugin
 * 作用：拦截插件组件化WRouter派发的路由，然后统一进行转发后执行
 */
class PluginForwardRouterInterceptor : IWRouterInterceptor {

    override fun proceed(
        wRouteMeta: WRouteMeta,
        wRouterInterceptorCallback: IWRouterInterceptorCallback
    ) {
        // The path comes from the rebuilt URI, not from wRouteMeta.path, which is used only
        // in the log lines.
        val routePath = wRouteMeta.createUri()?.path
        // For a null or empty path, neither onContinue nor mainRouteForward is called.
        if (routePath.isNullOrEmpty()) {
            return
        }
        // The "/h5" check comes first, so a path such as "/h5/page" is forwarded even if isPlugin
        // would accept it.
        if (!routePath.startsWith("/h5") && PluginChecker.isPlugin(routePath)) {
            //插件内部注解WRouter实现的路由，直接放行后，接着执行原生WRouter路由器
            PluginForwardSDK.instance.log("插件内部路由放行>>>>routePath: ${wRouteMeta.path}")
            wRouterInterceptorCallback.onContinue()
        } else {
            //拦截，外部提供程序的实现方法（宿主/其它插件）请走转发
            PluginForwardSDK.instance.log("检测到非插件路由>>>>开始转发路由 routePath: ${wRouteMeta.path}")
            PluginForwardSDK.instance.mainRouteForward(wRouteMeta)
        }
    }
}
