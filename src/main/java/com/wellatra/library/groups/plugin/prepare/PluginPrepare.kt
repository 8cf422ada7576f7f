/*
 * init checks PluginUtil.isPluginMode and returns when not in plugin mode.
 */
package com.wellatra.library.groups.plugin.prepare

object PluginPrepare {
    fun init() {
        if (!PluginUtil.isPluginMode()) {
            return
        }
    }
}
