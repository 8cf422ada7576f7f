/*
 * Shows a create dialog for a phone number and passes a string map back to the callback.
 */
package com.wellatra.xcrm.dubbo.modules.callcenter

import java.util.HashMap

interface ICallCenterCreateClientApi {
    fun showCreateDialog(phoneNumber:String, callback: ((HashMap<String, String>)->Unit))
}
