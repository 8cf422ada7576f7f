/*
 * Renders the phone keypad in a GridView from a copy of CALL_DIAL_DATA. getView inflates a
 * data-bound key and sizes it on first use, then rebinds on every call. For each key it sets the
 * background colour, visibility, title data and icon. It reuses views through a ViewHolder stored
 * in the root view's tag.
 */
package com.wellatra.xcrm.modules.callcenter.adapter

import android.databinding.DataBindingUtil
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import com.wellatra.library.groups.uis.adapter.CustomBaseAdapter
import com.wellatra.xcrm.model.CallDialItemInfo
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.databinding.AdapterItemCallDialBinding

class CallDialAdapter : CustomBaseAdapter<CallDialItemInfo>() {

    /**
     * The entries are copied from the shared list once, at construction, so later changes to
     * CALL_DIAL_DATA do not reach this adapter.
     */
    init {
        dataList.addAll(CALL_DIAL_DATA)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val holder: ViewHolder
        val rootView: View
        // Key sizing happens only for newly inflated views, so a recycled view keeps the size it
        // was given when it was first created.
        if (convertView == null) {
            holder = ViewHolder()
            holder.binding = DataBindingUtil.inflate<AdapterItemCallDialBinding>(inflater, R.layout.adapter_item_call_dial, parent, false)
            rootView = holder.binding.root
            holder.binding.apply {
                root.tag = holder
                // Size each key as a square that fits into one grid cell
                if (parent is GridView) {
                    // For example, with 15 keys in 3 columns there are 5 rows. A 600-wide grid
                    // with spacing 10 gives columns of (600-20)/3 = 193, and a 500-high grid gives
                    // rows of (500-40)/5 = 92. The smaller value, 92, becomes the square key side.
                    val rowCount = Math.ceil(CALL_DIAL_DATA.size.toDouble() / parent.numColumns.toDouble()).toInt()
                    val columnWidth = (parent.width - parent.horizontalSpacing * (parent.numColumns - 1)) / parent.numColumns
                    val columnHeight = (parent.height - parent.verticalSpacing * (rowCount - 1)) / rowCount
                    val width = Math.min(columnWidth, columnHeight)
                    val contentLayoutParams = contentLayout.layoutParams
                    contentLayoutParams.width = width
                    contentLayoutParams.height = width
                    holder.binding?.contentLayout?.minimumWidth = width
                    holder.binding?.contentLayout?.minimumHeight = width
                    contentLayout.layoutParams = contentLayoutParams
                }
            }

        } else {
            // A recycled view already carries its holder in its tag from the inflate branch.
            rootView = convertView
            holder = convertView.tag as ViewHolder
        }


        val dataItem = dataList[position]

        holder.binding?.apply {
            (contentLayout.background as? GradientDrawable)?.setColor(Color.parseColor(dataItem.bgColor))
        }
        // A key with no title, subtitle or icon, such as the ACTION_NONE placeholder, is hidden.
        // Every other key is made visible again, because recycled views may have been hidden
        // earlier.
        if (dataItem.title.isNullOrEmpty() && dataItem.subTitle.isNullOrEmpty() && dataItem.iconResId == null) {
            rootView.visibility = View.GONE
        } else {
            rootView.visibility = View.VISIBLE
        }
        holder.binding?.callDialItemInfo = dataItem

        // The icon is cleared when the item has none, so a recycled view does not keep the
        // previous key's icon.
        dataItem.iconResId?.let {
            holder.binding?.iconImgView?.setImageResource(it)
        } ?: holder.binding?.iconImgView?.setImageDrawable(null)

        // This applies the bound item right away so the returned view is complete.
        holder.binding?.executePendingBindings()
        return rootView
    }


    class ViewHolder {
        lateinit var binding: AdapterItemCallDialBinding
    }
}
