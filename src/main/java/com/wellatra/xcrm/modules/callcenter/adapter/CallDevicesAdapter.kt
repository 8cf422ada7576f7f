/*
 * Adapter for CallDevicesItem rows whose only delegate is DeviceItemDelegate, registered without
 * an explicit view-type key.
 */
package com.wellatra.xcrm.modules.callcenter.adapter

import com.wellatra.xcrm.modules.callcenter.adapter.base.DelegationAdapter
import com.wellatra.xcrm.modules.callcenter.adapter.delegate.DeviceItemDelegate
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem

class CallDevicesAdapter : DelegationAdapter<CallDevicesItem>() {
    init {
        delegatesManager.addDelegate(DeviceItemDelegate(inflater))
    }
}
