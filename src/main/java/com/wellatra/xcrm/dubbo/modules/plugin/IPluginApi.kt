/*
 * Declares the plugin module contract, which has only a cache-clearing call.
 */
package com.wellatra.xcrm.dubbo.modules.plugin

interface IPluginApi {

    fun clearCache()

}
