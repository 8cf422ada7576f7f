/*
 * This is the final step of the chain: it hands the route to the activity action to start it and
 * does not call onContinue.
 */
package com.wellatra.library.groups.wrouter.api.interceptors

import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.actions.activity.IWRouterActivityAction

//跳路由，获取结果
internal class GoRouterInterceptor(private val iwRouterAction: IWRouterActivityAction) : IWRouterInterceptor {
    override fun proceed(wRouteMeta: WRouteMeta, wRouterInterceptorCallback: IWRouterInterceptorCallback) {
        iwRouterAction.startActivity(wRouteMeta)
    }

}
