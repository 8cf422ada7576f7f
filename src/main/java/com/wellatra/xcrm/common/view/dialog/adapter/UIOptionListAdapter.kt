/*
 * Binds a list of SelectMenuInfo options to rows of a RecyclerView option dialog. Each view holder
 * is built with the adapter's text gravity and filled by its setData, and a tap on a row is
 * forwarded to the base adapter's click listener.
 */
package com.wellatra.xcrm.common.view.dialog.adapter

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

import com.wellatra.library.groups.uis.adapter.CustomRecyclerBaseAdapter
import com.wellatra.xcrm.common.base.R
import com.wellatra.xcrm.common.view.dialog.adapter.viewholder.UIOptionListViewHolder
import com.wellatra.xcrm.common.view.dialog.model.SelectMenuInfo

/**
 * txtGravity is read only when a view holder is created, so changing it later affects only holders
 * created afterwards.
 */
open class UIOptionListAdapter(context: Context, var txtGravity: Int = Gravity.CENTER):
        CustomRecyclerBaseAdapter<SelectMenuInfo, UIOptionListViewHolder>(context){

    override fun onCreateViewHolder(parent: ViewGroup, pos: Int): UIOptionListViewHolder =
            UIOptionListViewHolder(inflater.inflate(R.layout.adapter_dialog_option_list_item, parent, false),
                    txtGravity)

    override fun onBindViewHolder(viewHolder: UIOptionListViewHolder, pos: Int) {
        val info = dataList[pos]
        val adapter = this@UIOptionListAdapter
        viewHolder.setData(adapter, info, pos)

        viewHolder.itemView.setOnClickListener {
            // The bound position is passed for both position arguments; if no listener is set, the
            // tap is ignored.
            onItemClickListener?.onItemClick(viewHolder, pos, pos)
        }

    }

}
