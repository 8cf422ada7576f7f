/*
 * Renders call-confirmation rows whose type equals CallConfirmAdapter.BO_ITEM. isForViewType
 * claims the row, onCreateViewHolder inflates the bo item layout into a BoItemViewHolder, and
 * onBindViewHolder passes that row's CallConfirmItem to the holder. The holder sets the item as
 * the binding's vm and fills the label area from the phone info's protect tags.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.adapter.CallConfirmAdapter
import com.wellatra.xcrm.modules.callcenter.adapter.base.DataBindingDelegate
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem
import com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallConfirmBoBinding

class BoItemDelegate(inflater: LayoutInflater) : DataBindingDelegate<List<CallConfirmItem>>(inflater) {

    override fun isForViewType(items: List<CallConfirmItem>,
                               position: Int): Boolean {
        // items[position] is read without a bounds check, so the caller must pass a valid
        // position; a null type never matches.
        val type = items[position].type
        return type != null && type == CallConfirmAdapter.BO_ITEM
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        binding(R.layout.adapter_item_call_confirm_bo, parent)
        // The cast assumes dataBinding now holds the binding for the layout just passed to
        // binding; any other layout would throw ClassCastException here.
        return BoItemViewHolder(dataBinding as AdapterItemCallConfirmBoBinding)
    }

    override fun onBindViewHolder(
            items: List<CallConfirmItem>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: List<Any>
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        if (holder is BoItemViewHolder) {
            holder.bind(items[position])
        }
    }

    class BoItemViewHolder(itemBinding: AdapterItemCallConfirmBoBinding)
        : LabelAreaViewHolder<AdapterItemCallConfirmBoBinding>(itemBinding) {

        fun bind(callConfirmItem: CallConfirmItem) {
            itemBinding.vm = callConfirmItem
            // If phoneInfo is null, the safe call passes null, and putLabels then only clears the
            // label area, so a recycled row shows no stale tags.
            putLabels(itemBinding.labelArea, callConfirmItem.phoneInfo?.protectTagList)
        }
    }


}
