/*
 * Launches routed activities from a caller's FragmentActivity or Fragment. The route path resolves
 * to a class through WRouter's routeMap, the intent comes from WRouteMeta, and the launch goes
 * through an IActivityAction bound to the held references. The instance observes its owner's
 * lifecycle and clears its references on destroy. It also releases them at the end of each
 * navigation, so one instance serves one startActivity call.
 */
package com.wellatra.library.groups.wrouter.api.actions.activity

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.weak.Weak
import com.wellatra.library.groups.wrouter.api.WRouteMeta
import com.wellatra.library.groups.wrouter.api.WRouter

internal class WRouterActivityActionImpl(initialActivity:FragmentActivity?,initialFragment:Fragment?): GenericLifecycleObserver,IWRouterActivityAction {

    /**
     * Both references go through the Weak delegate; when both are present, every lookup below
     * prefers the activity.
     */
    private var activity by Weak({initialActivity})
    private var fragment by Weak({initialFragment})

    /**
     * Registering at construction lets ON_DESTROY clear the references even if no navigation ever
     * runs.
     */
    init {
        registerLifecycleObserver()
    }


    private fun getLifecycleOwner():LifecycleOwner?{
        return when{
            activity != null -> {
                activity
            }
            fragment != null -> {
                fragment
            }
            else -> null

        }
    }

    private fun registerLifecycleObserver(){
        getLifecycleOwner()?.lifecycle?.addObserver(this)
    }

    private fun unregisterLifecycleObserver(){
        getLifecycleOwner()?.lifecycle?.removeObserver(this)
    }


    /**
     * Clears both references, then asks the current lifecycle owner to remove this observer; it
     * runs on ON_DESTROY and at the end of startActivity.
     */
    private fun release(){
        activity = null
        fragment = null
        unregisterLifecycleObserver()
    }

    override fun onStateChanged(source: LifecycleOwner?, event: Lifecycle.Event?) {
        if (event != null && event == Lifecycle.Event.ON_DESTROY){
            release()
        }
    }




    /**
     * Each call reads whichever reference is live at that moment; if both are gone, the starts do
     * nothing.
     */
    private fun createActivityAction():IActivityAction {
        return object :IActivityAction{
            override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?, enterAnim: Int?, exitAnim: Int?) {
                val currentActivity = activity
                if (currentActivity != null) {
                    currentActivity.startActivityForResult(intent,requestCode,options)
                } else {
                    fragment?.startActivityForResult(intent,requestCode,options)
                }
                overridePendingTransition(enterAnim,exitAnim)
            }

            override fun startActivity(intent: Intent, options: Bundle?, enterAnim: Int?, exitAnim: Int?) {
                val currentActivity = activity
                if (currentActivity != null) {
                    currentActivity.startActivity(intent,options)
                } else {
                    fragment?.startActivity(intent,options)
                }
                overridePendingTransition(enterAnim,exitAnim)
            }

            /**
             * Starting several activities needs an activity, so the fragment's host activity is
             * used when no activity is held.
             */
            override fun startActivities(intents: Array<out Intent>, options: Bundle?, enterAnim: Int?, exitAnim: Int?) {
                (activity ?: fragment?.activity)?.startActivities(intents)
                overridePendingTransition(enterAnim,exitAnim)
            }

            /**
             * Applies the transition only when both ids are given and non-negative, so a pair such
             * as (anim id, -1) is skipped; the activity is tried first, then the fragment's host.
             */
            private fun overridePendingTransition(enterAnim: Int?, exitAnim: Int?){
                if (enterAnim != null && exitAnim != null && enterAnim > -1 && exitAnim > -1){
                    activity?.overridePendingTransition(enterAnim,exitAnim)
                        ?: fragment?.activity?.overridePendingTransition(enterAnim,exitAnim)
                        ?: return
                }
            }

        }

    }






    /**上下文环境**/
    override fun getContext():Context?{
        // Falls back to the fragment's context, which is null while the fragment is not attached.
        return activity ?: fragment?.context
    }


    override fun startActivity(wRouteMeta: WRouteMeta) {

        val cls = WRouter.getInstance().routeMap.get(wRouteMeta.createUri()?.path)
        if (cls == null){
            WRouter.getInstance().log("路由 ${wRouteMeta.path} 没有注册")
            wRouteMeta.iNavigationListener?.onNavigationError()
            return
        }
        val intent = wRouteMeta.createIntent()
        intent.setClass(ApplicationWrapper.getAInstance().application, cls)

        val actionInstance = createActivityAction()
        //如果没有其他path，说明只跳转一次
        if (wRouteMeta.otherPaths.isNullOrEmpty()){
            // Single route: a requestCode of 0 or more starts for a result from the activity or
            // fragment, and a negative one uses a plain start.
            if (wRouteMeta.requestCode > -1){
                actionInstance.
                        startActivityForResult(intent, wRouteMeta.requestCode,null,wRouteMeta.enterAnim,wRouteMeta.exitAnim)
            }else{
                actionInstance.startActivity(intent,null,wRouteMeta.enterAnim,wRouteMeta.exitAnim)
            }
        }else{
            // Several routes: resolved otherPaths go first and the target last. With otherPaths
            // [/a, /b] and target /c the stack is A, B, C, with C shown. Unregistered paths are
            // dropped, and no NEW_TASK flag is added because an activity starts them.
            val intentList = mutableListOf<Intent>()
            wRouteMeta.otherPaths?.let {
                for (s in it) {
                    findRouteCls(s)?.let {
                        val beforeIntent = Intent()
                        beforeIntent.setClass(ApplicationWrapper.getAInstance().application, it)
                        intentList.add(beforeIntent)
                    }

                }
            }
            intentList.add(intent)
            actionInstance.startActivities(intentList.toTypedArray(),null,wRouteMeta.enterAnim,wRouteMeta.exitAnim)
        }
        // Success is reported once the start call returns, then the references are released so
        // this instance is not used again.
        wRouteMeta.iNavigationListener?.onNavigationSuccess()
        release()
    }

    /**
     * Returns the registered class for path, or logs that it is unregistered and returns null.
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
