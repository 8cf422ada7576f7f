/*
 * Renders every row of a CallDevicesItem list with the call device layout. isForViewType accepts
 * any position, onCreateViewHolder wraps the inflated binding in a DeviceViewHolder, and
 * onBindViewHolder sets the row's item as the binding's vm. No labels or other views are built in
 * code.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.adapter.base.DataBindingDelegate
import com.wellatra.xcrm.modules.callcenter.adapter.base.DataBindingViewHolder
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallDevicesItem
import com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallDeviceBinding

class DeviceItemDelegate(inflater: LayoutInflater) : DataBindingDelegate<List<CallDevicesItem>>(inflater) {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        binding(R.layout.adapter_item_call_device, parent)
        // The cast depends on dataBinding holding the call device binding inflated just above;
        // otherwise ClassCastException is thrown.
        return DeviceViewHolder(dataBinding as AdapterItemCallDeviceBinding)
    }

    override fun onBindViewHolder(
            items: List<CallDevicesItem>, position: Int, holder: RecyclerView.ViewHolder,
            payloads: List<Any>
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        if (holder is DeviceViewHolder)
            // The if has no braces, so only this assignment is conditional on the holder class.
            holder.itemBinding.vm = items[position]
    }

    override fun isForViewType(items: List<CallDevicesItem>, position: Int): Boolean {
        // Returns true for every position without reading items, so this delegate claims all rows
        // of the list it is given.
        return true
    }

    class DeviceViewHolder(itemBinding: AdapterItemCallDeviceBinding) : DataBindingViewHolder<AdapterItemCallDeviceBinding>(itemBinding)

}
