/*
 * Renders call-confirmation rows whose type equals CallConfirmAdapter.DESCRIBE. After the type
 * check, it inflates the describe layout into a DescribeViewHolder and binds the row's
 * CallConfirmItem to it. The holder sets the item as vm and draws labels from the item's own
 * businessTagList, not from phoneInfo as the contact and bo rows do.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.delegate

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.adapter.CallConfirmAdapter
import com.wellatra.xcrm.modules.callcenter.adapter.base.DataBindingDelegate
import com.wellatra.xcrm.modules.callcenter.adapter.vm.CallConfirmItem
import com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallConfirmDescribeBinding

class DescribeDelegate(inflater: LayoutInflater) : DataBindingDelegate<List<CallConfirmItem>>(inflater) {

    override fun isForViewType(items: List<CallConfirmItem>, position: Int): Boolean {
        val type = items[position].type
        // A null type is rejected; the position must index into items or the lookup throws.
        return type != null && type == CallConfirmAdapter.DESCRIBE
    }

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        binding(R.layout.adapter_item_call_confirm_describe, parent)
        // The cast holds only if dataBinding is the describe binding from the binding call above;
        // any other binding throws ClassCastException.
        return DescribeViewHolder(
                dataBinding as AdapterItemCallConfirmDescribeBinding
        )
    }

    override fun onBindViewHolder(
            items: List<CallConfirmItem>,
            position: Int,
            holder: RecyclerView.ViewHolder,
            payloads: List<Any>
    ) {
        super.onBindViewHolder(items, position, holder, payloads)
        // Holders of other classes get no vm and no labels from this method.
        if (holder is DescribeViewHolder) {
            holder.bind(items[position])
        }
    }


    /**
     * Adds no members; it only fixes the binding type so itemBinding is typed for the bind step.
     */
    class DescribeViewHolder(
            itemBinding: AdapterItemCallConfirmDescribeBinding
    ) : LabelAreaViewHolder<AdapterItemCallConfirmDescribeBinding>(itemBinding) {

        fun bind(callConfirmItem: CallConfirmItem) {
            itemBinding.vm = callConfirmItem
            // A null businessTagList only clears the label area, so no labels from a previous
            // recycled row remain.
            putLabels(itemBinding.labelArea, callConfirmItem.businessTagList)
        }
    }
}
