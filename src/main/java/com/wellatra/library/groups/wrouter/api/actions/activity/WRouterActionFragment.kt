/*
 * Headless support fragment that launches routed activities, so results arrive in its own
 * onActivityResult. It keeps the route's IActivityEventListener until the first result or its own
 * destruction and then drops it, so each listener sees at most one result. The requestCode decides
 * whether it starts for a result, and the transition animation is applied afterwards on the host
 * activity.
 */
package com.wellatra.library.groups.wrouter.api.actions.activity

import android.content.Intent
import android.support.v4.app.Fragment

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter
import com.wellatra.library.groups.wrouter.api.interfaces.IActivityEventListener

internal class WRouterActionFragment : Fragment(), IWRouterActivityAction {

    private var iActivityEventListener: IActivityEventListener? = null

    /**
     * Forwarding and then clearing means a listener saved by an earlier navigation is never called
     * a second time.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        iActivityEventListener?.onActivityResult(requestCode, resultCode, data)
        iActivityEventListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
        iActivityEventListener = null
    }

    override fun startActivity(wRouteMeta: WRouteMeta) {
        iActivityEventListener = wRouteMeta.iActivityEventListener

        val cls = WRouter.getInstance().routeMap.get(wRouteMeta.createUri()?.path)
        if (cls == null){
            wRouteMeta.iNavigationListener?.onNavigationError()
            WRouter.getInstance().log("路由 ${wRouteMeta.path} 没有注册")
            return
        }
        val intent = wRouteMeta.createIntent()
        intent.setClass(ApplicationWrapper.getAInstance().application, cls)

        // A requestCode of 0 or more starts for a result; -1 or any other negative value uses a
        // plain start, so no result comes back.
        if (wRouteMeta.requestCode > -1){
            try {
                startActivityForResult(intent, wRouteMeta.requestCode)
                wRouteMeta.iNavigationListener?.onNavigationSuccess()
            }catch (throwable: Throwable){
                wRouteMeta.iNavigationListener?.onNavigationError()
                WRouter.getInstance().error("路由跳转异常：" + throwable.message, throwable)
            }

        }else{
            try {
                startActivity(intent)
                wRouteMeta.iNavigationListener?.onNavigationSuccess()
            }catch (throwable: Throwable){
                wRouteMeta.iNavigationListener?.onNavigationError()
                WRouter.getInstance().error("路由跳转异常：" + throwable.message, throwable)
            }
        }
        // Animations apply only when both ids are non-negative; activity is null while the
        // fragment is detached, and then no transition is set.
        if (wRouteMeta.enterAnim > -1 && wRouteMeta.exitAnim > -1)
            activity?.overridePendingTransition(wRouteMeta.enterAnim,wRouteMeta.exitAnim)
    }

}
