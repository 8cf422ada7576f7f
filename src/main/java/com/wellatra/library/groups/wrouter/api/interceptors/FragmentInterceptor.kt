/*
 * Builds the Fragment for fragment routes and ends the chain there, while other routes pass on
 * unchanged. The class is looked up in routeMap by the URI path and instantiated with the route's
 * bundle, and the result is stored as the meta's target.
 */
package com.wellatra.library.groups.wrouter.api.interceptors

import android.support.v4.app.Fragment
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter

//生成fragment
internal class FragmentInterceptor : IWRouterInterceptor {
    override fun proceed(wRouteMeta: WRouteMeta, wRouterInterceptorCallback: IWRouterInterceptorCallback) {
        if (wRouteMeta.isFragmentRouter) {
            try {
                val o = WRouter.getInstance().routeMap[wRouteMeta.createUri()?.path]
                val s = o?.name
                wRouteMeta.target = Fragment.instantiate(ApplicationWrapper.getAInstance().application, s, wRouteMeta.bundle)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        } else {
            wRouterInterceptorCallback.onContinue()
        }
    }
}
