/*
 * Validates a route before later steps run: an empty path, or a null result from createUri, is
 * logged and ends the chain because onContinue is then never called.
 */
package com.wellatra.library.groups.wrouter.api.interceptors

import android.text.TextUtils
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter

//检查url是否合法
internal class CheckPathInterceptor : IWRouterInterceptor {
    override fun proceed(wRouteMeta: WRouteMeta, wRouterInterceptorCallback: IWRouterInterceptorCallback) {
        if (TextUtils.isEmpty(wRouteMeta.path)) {
            WRouter.getInstance().log("路由为空")
            return
        }
        // A non-empty path can still fail this second check.
        if (wRouteMeta.createUri() == null) {
            WRouter.getInstance().log("路由 " + wRouteMeta.path + " 不规范")
            return
        }
        wRouterInterceptorCallback.onContinue()
    }
}
