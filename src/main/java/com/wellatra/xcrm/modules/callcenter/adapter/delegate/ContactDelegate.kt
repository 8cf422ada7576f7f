/*
 * Renders call-confirmation rows whose type equals CallConfirmAdapter.CONTACT. The delegate
 * matches the row type, inflates the contact layout into a ContactViewHolder, and on bind gives
 * the holder the row's CallConfirmItem. The holder sets that item as vm and rebuilds the label
 * area from the protect tags under phoneInfo.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.adapter.CallConfirmAdapter
import com.wellatra.xcrm.modules.callcenter.adapter.base.DataBindingDelegate
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem
import com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallConfirmContactBinding

class ContactDelegate(inflater: LayoutInflater) : DataBindingDelegate<List<CallConfirmItem>>(inflater) {

    override fun isForViewType(items: List<CallConfirmItem>, position: Int):
            Boolean {
        val type = items[position].type
        // A row whose type is null is rejected, and a position outside items throws from the list
        // lookup.
        return type != null && type == CallConfirmAdapter.CONTACT
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        binding(R.layout.adapter_item_call_confirm_contact, parent)
        // Casting dataBinding relies on it holding the binding for the contact layout inflated on
        // the line above; a mismatch throws ClassCastException.
        return ContactViewHolder(
                dataBinding as AdapterItemCallConfirmContactBinding
        )
    }

    override fun onBindViewHolder(
            items: List<CallConfirmItem>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: List<Any>
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        if (holder is ContactViewHolder) {
            // Holders of any other class are skipped, so only ContactViewHolder gets the item.
            holder.bind(items[position])
        }
    }


    class ContactViewHolder(itemBinding: AdapterItemCallConfirmContactBinding)
        : LabelAreaViewHolder<AdapterItemCallConfirmContactBinding>(itemBinding) {

        fun bind(callConfirmItem: CallConfirmItem) {
            itemBinding.vm = callConfirmItem
            // A missing phoneInfo yields a null tag list, which leaves the label area empty after
            // it is cleared.
            putLabels(itemBinding.labelArea, callConfirmItem.phoneInfo?.protectTagList)
        }
    }
}
