/*
 * Hands out an IPhoneActions for an activity by reusing or adding a headless PhoneSupportFragment
 * under one tag; non-FragmentActivity callers get null.
 */
package com.wellatra.library.groups.phonesdk

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import com.tencent.shadow.core.runtime.ShadowActivity
import com.wellatra.library.groups.phonesdk.fragment.PhoneSupportFragment

object PhoneActionsFactory {

    private var PHONE_FRAGMENT_TAG = "phoneFragment"

    @JvmStatic
    fun create(activity: ShadowActivity): IPhoneActions? {
        if (activity !is FragmentActivity) {
            return null
        }
        val fm = activity.supportFragmentManager
        var fragment: Fragment? = fm.findFragmentByTag(PHONE_FRAGMENT_TAG)
        if(fragment == null){
            fragment = PhoneSupportFragment()
            // Committed synchronously so the fragment is registered before returning, and a later
            // lookup by tag finds it.
            fm.beginTransaction().add(fragment, PHONE_FRAGMENT_TAG).commitNowAllowingStateLoss()
        }
        return fragment as IPhoneActions
    }

}
