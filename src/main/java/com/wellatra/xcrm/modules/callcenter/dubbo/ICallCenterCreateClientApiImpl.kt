/*
 * Opens the create-customer dialog for a phone number on the current top context, inside
 * PrepareContext.prepare. If no top context exists, no dialog is built and the callback is never
 * invoked.
 */
package com.wellatra.xcrm.modules.callcenter.dubbo

import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.plugin.prepare.PrepareContext
import com.wellatra.xcrm.dubbo.modules.callcenter.ICallCenterCreateClientApi
import com.wellatra.xcrm.modules.callcenter.view.CreateCustomerResourceDialog

class ICallCenterCreateClientApiImpl : ICallCenterCreateClientApi {

    override fun showCreateDialog(phoneNumber:String,callback: ((params: HashMap<String, String>) -> Unit)) {
        PrepareContext.prepare {
            val context = ApplicationWrapper.getAInstance().commonActivityLifecycle.topContext
            context?.let {
                CreateCustomerResourceDialog(it, phoneNumber = phoneNumber, callback = callback)
            }
        }
    }
}
