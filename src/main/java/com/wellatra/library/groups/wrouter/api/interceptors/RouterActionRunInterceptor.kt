/*
 * Runs action routes in place of navigation. The action class is looked up in actionRouteMap by
 * the URI path, created through its no-arg constructor and given the context, bundle and extra
 * map, and the navigation listener is told of success or error. For action routes the chain ends
 * here; other routes continue.
 */
package com.wellatra.library.groups.wrouter.api.interceptors

import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.library.groups.wrouter.api.actions.IWRouterAction
import com.wellatra.library.groups.wrouter.api.actions.activity.IWRouterActivityAction

//开始行为路由
internal class RouterActionRunInterceptor(private val iwRouterAction: IWRouterActivityAction) : IWRouterInterceptor {

    override fun proceed(wRouteMeta: WRouteMeta, wRouterInterceptorCallback: IWRouterInterceptorCallback) {
        if (wRouteMeta.isActionRouter) {
            val value = WRouter.getInstance().actionRouteMap[wRouteMeta.createUri()?.path]
            // An unregistered path is only logged, and the listener is not called.
            if (value == null) {
                WRouter.getInstance().log("行为路由 " + wRouteMeta.path + " 没有注册")
            } else {
                try {
                    val action: IWRouterAction? = (value as Class<*>).getDeclaredConstructor()?.newInstance() as? IWRouterAction
                    action?.doAction(iwRouterAction.getContext(), wRouteMeta.bundle, wRouteMeta.extMap)
                    wRouteMeta.iNavigationListener?.onNavigationSuccess()
                } catch (t: Throwable) {
                    WRouter.getInstance().log("行为路由初始化失败")
                    t.printStackTrace()
                    wRouteMeta.iNavigationListener?.onNavigationError()
                }
            }
        } else {
            wRouterInterceptorCallback.onContinue()
        }


    }
}
