/*
 * Chooses how a route is launched from what the caller supplied. With neither an activity nor a
 * fragment, it tries the top tracked activity and falls back to the application-context action.
 * When a result is both requested and listened for, it uses a tagged headless fragment; otherwise
 * it wraps the activity or fragment directly.
 */
package com.wellatra.library.groups.wrouter.api.actions.activity

import android.content.Context
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.wrouter.api.WRouteMeta

internal object WRouterActivityActionFactory{

    /**
     * No-op action with no context, returned when no fragment manager can be found.
     */
    private val EMPTY_ROUTER_ACTION = object : IWRouterActivityAction{
        override fun getContext(): Context? {
            return null
        }

        override fun startActivity(wRouteMeta: WRouteMeta) {

        }

    }

    /**
     * The tag is prefixed with the package name, so building it needs ApplicationWrapper's
     * application when this object first initializes.
     */
    private val WROUTER_ACTION_FRAGMENT_TAG = ApplicationWrapper.getAInstance().application.packageName + "_WRouterActionFragment"

    fun create(activity:FragmentActivity?,fragment: Fragment?,wRouteMeta: WRouteMeta):IWRouterActivityAction{

        val tempActivity = if (activity == null && fragment == null) {
            val topActivity = ApplicationWrapper.getAInstance().commonActivityLifecycle.getTopActivity()
            if (topActivity is FragmentActivity)
                topActivity
            else
                null
        } else
            activity

        if (tempActivity == null && fragment == null){//application
            return WRouterActionApplication()
        }else{
            // The fragment path needs both a non-negative requestCode and a listener; a
            // requestCode without a listener goes to WRouterActivityActionImpl.
            return if (wRouteMeta.requestCode > -1 && wRouteMeta.iActivityEventListener != null)
                createFragmentAction(tempActivity,fragment)
            else
                WRouterActivityActionImpl(tempActivity,fragment)
        }
    }

    private fun createFragmentAction(activity:FragmentActivity?,fragment:Fragment?):IWRouterActivityAction{
        val fragmentManager = if (activity != null){
            activity.supportFragmentManager
        }else if (fragment != null){
            fragment.childFragmentManager
        }else{
            null
        }

        if (fragmentManager != null){
            var wActionFragment = fragmentManager.findFragmentByTag(WROUTER_ACTION_FRAGMENT_TAG)
            if (wActionFragment == null){
                wActionFragment = WRouterActionFragment()
                // The commit runs at once, so the fragment is attached before the caller starts an
                // activity through it; a fragment already under the tag is reused.
                fragmentManager.beginTransaction().add(wActionFragment,WROUTER_ACTION_FRAGMENT_TAG).commitNowAllowingStateLoss()
            }
            return wActionFragment as IWRouterActivityAction
        }else{
            return EMPTY_ROUTER_ACTION
        }
    }


}
