/*
 * Binds ContactInfo entries to data-bound list rows. Each row gets a source label, a phone number
 * shown through CRMPhone.phoneDesen, and a divider on every row except the last. It also gets the
 * item's tag and a click listener that reports the row to onItemClickListener.
 */
package com.wellatra.xcrm.modules.callcenter.adapter

import android.view.View
import android.view.ViewGroup
import com.wellatra.xcrm.common.util.CRMPhone
import com.wellatra.xcrm.model.ContactInfo
import com.wellatra.xcrm.module_mvpvm.frame.base.adapter.BaseDataBindingAdapter
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.adapter.viewholder.ContactInfoViewHolder
import com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemContactInfoBinding

class ContactInfoListAdapter : BaseDataBindingAdapter<ContactInfo, ContactInfoViewHolder, AdapterItemContactInfoBinding>() {

    override fun getLayoutResId(viewType: Int): Int = R.layout.adapter_item_contact_info

    override fun createViewHolder(parent: ViewGroup, view: View): ContactInfoViewHolder {
        return ContactInfoViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactInfoViewHolder, position: Int) {
        val item = dataList[position]
        holder.dataBinding.apply {
            // The role name takes priority, and contactSource is used only when roleName is null.
            contactSource = item.roleName ?: item.contactSource
            displayPhone = CRMPhone.getInstance().phoneDesen(item.phone)
            // With 5 items, only position 4 hides its bottom line. Because of this, a row needs
            // rebinding when a new item is appended after it.
            showBottomLine = position != itemCount - 1
        }

        // tagInfo is assigned before the base class binds the holder.
        holder.tagInfo = item.tag
        super.onBindViewHolder(holder, position)

        // The listener is replaced on every bind. It reports the position captured at bind time,
        // so that position can be stale if rows move without being rebound.
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(holder, position)
        }
    }
}
