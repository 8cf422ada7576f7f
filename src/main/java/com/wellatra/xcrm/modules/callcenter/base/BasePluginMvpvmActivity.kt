/*
 * When running in plugin mode inside the main process, the activity wraps the platform fragment
 * manager in a PrepareFragmentManager; otherwise it returns the platform manager unchanged.
 */
package com.wellatra.xcrm.modules.callcenter.base

import android.app.FragmentManager

import com.wellatra.library.groups.plugin.prepare.PluginUtil
import com.wellatra.library.groups.plugin.prepare.PrepareFragmentManager
import com.wellatra.xcrm.module_mvpvm.frame.base.activity.BaseMvpvmActivity

abstract class BasePluginMvpvmActivity : BaseMvpvmActivity() {

    private var prepareFragmentManager: FragmentManager? = null

    override fun getFragmentManager(): FragmentManager {
        val fragmentManager = super.getFragmentManager()
        return if (PluginUtil.isPluginMode() && PluginUtil.isMainInProcess()) {
            // The wrapper is built once and cached, so it keeps the manager from the first call
            // and later calls get the same instance.
            if (prepareFragmentManager == null) {
                prepareFragmentManager = PrepareFragmentManager(fragmentManager)
            }
            prepareFragmentManager!!
        } else {
            fragmentManager
        }
    }

}
