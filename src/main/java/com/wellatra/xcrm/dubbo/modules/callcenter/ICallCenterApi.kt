/*
 * Declares call-center setup, reconnect and logout, where logout goes off work by default.
 */
package com.wellatra.xcrm.dubbo.modules.callcenter

interface ICallCenterApi {

    fun logout(isNeedOffWork: Boolean = true)

    fun init()

    fun reConnect()
}
