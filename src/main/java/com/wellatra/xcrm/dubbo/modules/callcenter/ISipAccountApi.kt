/*
 * Declares SIP account operations to read, create, update and delete accounts. Create and update
 * report their outcome through a callback that carries a request id, an error number, an error
 * message and the SIP id.
 */
package com.wellatra.xcrm.dubbo.modules.callcenter

import com.wellatra.xcrm.model.call.SipAccountInfo

interface ISipAccountApi {

    fun retrieveAccount(): String?

    fun deleteAccount(sipAccountInfo: SipAccountInfo): Long

    fun deleteAllAccount()

    fun createAccount(sipAccountInfo: SipAccountInfo, callback: ((requestId: Long, errno: Int, errmsg: String, sipId: String) -> Unit))

    fun updateAccount(sipAccountInfo: SipAccountInfo, callback: ((requestId: Long, errno: Int, errmsg: String, sipId: String) -> Unit))


}
