/*
 * Renders call-confirmation rows whose type equals CallConfirmAdapter.CONTACT_NAME. It inflates
 * the contact name layout into a ContactNameViewHolder and, on bind, only assigns the row's
 * CallConfirmItem as the binding's vm. This holder extends DataBindingViewHolder directly, so
 * unlike the contact and bo rows it builds no tag labels.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.adapter.CallConfirmAdapter
import com.wellatra.xcrm.modules.callcenter.adapter.base.DataBindingDelegate
import com.wellatra.xcrm.modules.callcenter.adapter.base.DataBindingViewHolder
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem
import com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallConfirmContactNameBinding

class ContactNameDelegate(inflater: LayoutInflater) : DataBindingDelegate<List<CallConfirmItem>>(inflater) {

    override fun isForViewType(items: List<CallConfirmItem>,
                               position: Int): Boolean {
        val type = items[position].type
        // Only an exact CONTACT_NAME type matches; null or any other type returns false.
        return type != null && type == CallConfirmAdapter.CONTACT_NAME
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        binding(R.layout.adapter_item_call_confirm_contact_name, parent)
        // The cast is valid only while dataBinding holds the contact name binding that was
        // inflated just before; otherwise it throws ClassCastException.
        return ContactNameViewHolder(
                dataBinding as AdapterItemCallConfirmContactNameBinding
        )
    }

    override fun onBindViewHolder(
            items: List<CallConfirmItem>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: List<Any>
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        if (holder is ContactNameViewHolder) {
            // Everything shown for this row comes from the vm assignment, so fields for the layout
            // must be on CallConfirmItem.
            holder.itemBinding.vm = items[position]
        }
    }


    class ContactNameViewHolder(
            itemBinding: AdapterItemCallConfirmContactNameBinding
    ) : DataBindingViewHolder<AdapterItemCallConfirmContactNameBinding>(itemBinding)
}
