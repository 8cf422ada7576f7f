/*
 * Finds or attaches a view-less permission fragment on an activity and returns it as
 * IPermissionActions.
 */
package com.wellatra.library.groups.permission2

import android.support.v4.app.FragmentActivity

import com.tencent.shadow.core.runtime.ShadowActivity
import com.wellatra.library.groups.permission2.fragment.PermissionSupportFragment

import kotlin.jvm.JvmStatic

object PermissionActionsFactory {
    private var PERMISSION_FRAGMENT_TAG = "permissionFragment"

    @JvmStatic
    fun create(activity: ShadowActivity): IPermissionActions? {
        // Hosts that are not a FragmentActivity get null, so callers either skip the request or
        // use startActivityForResult.
        if (activity !is FragmentActivity) {
            return null
        }
        val supportFragmentManager = activity.supportFragmentManager
        var fragment = supportFragmentManager.findFragmentByTag(PERMISSION_FRAGMENT_TAG)
        if (fragment == null) {
            fragment = PermissionSupportFragment()
            // commitNow attaches the fragment at once, so the next create on the same activity
            // finds it by tag instead of adding another.
            supportFragmentManager.beginTransaction().add(fragment, PERMISSION_FRAGMENT_TAG)
                    .commitNowAllowingStateLoss()
        }
        return fragment as IPermissionActions
    }

}
