/*
 * Builds a delegation adapter for CallConfirmItem rows by registering four row delegates under
 * fixed integer view types, all of which inflate through the adapter's inflater.
 */
package com.wellatra.xcrm.modules.callcenter.adapter

import com.wellatra.xcrm.modules.callcenter.adapter.base.DelegationAdapter
import com.wellatra.xcrm.modules.callcenter.adapter.delegate.BoItemDelegate
import com.wellatra.xcrm.modules.callcenter.adapter.delegate.ContactDelegate
import com.wellatra.xcrm.modules.callcenter.adapter.delegate.ContactNameDelegate
import com.wellatra.xcrm.modules.callcenter.adapter.delegate.DescribeDelegate
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem

class CallConfirmAdapter : DelegationAdapter<CallConfirmItem>() {
    /**
     * These keys are passed to addDelegate, so each value from 0 to 3 must stay unique and map to
     * exactly one delegate.
     */
    companion object {
        val CONTACT = 0
        val BO_ITEM = 1
        val DESCRIBE = 2
        val CONTACT_NAME = 3
    }

    init {
        delegatesManager.addDelegate(CONTACT, ContactDelegate(inflater))
        delegatesManager.addDelegate(BO_ITEM, BoItemDelegate(inflater))
        delegatesManager.addDelegate(DESCRIBE, DescribeDelegate(inflater))
        delegatesManager.addDelegate(CONTACT_NAME, ContactNameDelegate(inflater))
    }
}
