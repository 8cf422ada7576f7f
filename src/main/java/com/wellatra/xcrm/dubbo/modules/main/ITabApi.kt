/*
 * Declares a tab module contract with a single release operation.
 */
package com.wellatra.xcrm.dubbo.modules.main

interface ITabApi {

    fun release()

}
