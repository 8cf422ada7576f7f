/*
 * Launches routed activities from the application context when there is no usable activity or
 * fragment. The target path is looked up in WRouter's routeMap, and any otherPaths that resolve
 * are launched beneath it in one startActivities call, so the target ends on top. Errors are sent
 * to the route's navigation listener and to WRouter's error log.
 */
package com.wellatra.library.groups.wrouter.api.actions.activity

import android.content.Context
import android.content.Intent

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter

internal class WRouterActionApplication:IWRouterActivityAction {
    override fun getContext(): Context? {
        return ApplicationWrapper.getAInstance().application
    }

    override fun startActivity(wRouteMeta: WRouteMeta) {
        val context = getContext()
        if (context == null) {
            wRouteMeta.iNavigationListener?.onNavigationError()
            WRouter.getInstance().log("application is null")
            return
        }
        val uri = wRouteMeta.createUri()
        val cls = findRouteCls(uri?.path)

        if (cls != null) {
            val intent = wRouteMeta.createIntent()
            intent.setClass(ApplicationWrapper.getAInstance().application, cls)
            // A non-activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, so every
            // intent in the stack gets it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val intentList = mutableListOf<Intent>()

            // Unregistered extra paths are logged and skipped. For example, otherPaths [/a, /b]
            // with target /c gives [A, B, C]; if neither extra path resolves, the list is just [C]
            // and the single-start branch runs.
            wRouteMeta.otherPaths?.let {
                for (s in it) {
                    findRouteCls(s)?.let {
                        val beforeIntent = Intent()
                        beforeIntent.setClass(ApplicationWrapper.getAInstance().application, it)
                        beforeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intentList.add(beforeIntent)
                    }

                }
            }
            intentList.add(intent)

            try {
                if (intentList.size == 1){
                    context.startActivity(intentList[0])
                }else{
                    context.startActivities(intentList.toTypedArray())
                }

                wRouteMeta.iNavigationListener?.onNavigationSuccess()

            } catch (t: Throwable) {
                wRouteMeta.iNavigationListener?.onNavigationError()
                WRouter.getInstance().error("路由跳转异常：" + t.message, t)
                t.printStackTrace()
            }
        }
    }

    /**
     * Returns the class registered for path in routeMap, or logs and returns null when nothing is
     * registered, a null path included.
     */
    private fun findRouteCls(path: String?): Class<out Any?>? {
        val cls = WRouter.getInstance().routeMap.get(path)
        if (cls == null) {
            WRouter.getInstance().log("路由 $path 没有注册")
            return null
        } else {
           return cls
        }
    }



}
