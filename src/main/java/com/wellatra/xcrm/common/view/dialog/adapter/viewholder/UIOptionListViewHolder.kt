/*
 * Shows one option row: its title in the option's colour, and a divider line below it on every row
 * except the last.
 */
package com.wellatra.xcrm.common.view.dialog.adapter.viewholder

import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.wellatra.library.groups.uis.adapter.CustomRecyclerBaseAdapter
import com.wellatra.xcrm.common.base.R
import com.wellatra.xcrm.common.view.dialog.model.SelectMenuInfo

class UIOptionListViewHolder(itemView: View, txtGravity: Int = Gravity.CENTER): RecyclerView.ViewHolder(itemView){

    private val titleTxtView: TextView = itemView.findViewById<TextView>(R.id.titleTxtView)
    private val lineView: View = itemView.findViewById(R.id.lineView)
    private val DEFAULT_TEXT_COLOR = "#333333"

    init {
        // Vertical centring is always kept, and txtGravity adds the horizontal placement, so
        // Gravity.START gives a left-aligned, vertically centred title.
        titleTxtView.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_VERTICAL or txtGravity
    }

    fun setData(adapter: CustomRecyclerBaseAdapter<*, *>, menuInfo: SelectMenuInfo, pos: Int){
        titleTxtView.text = menuInfo.title
        // The divider is hidden only on the last row: with 3 items, position 2 gets GONE and
        // positions 0 and 1 stay VISIBLE.
        lineView.visibility = if (pos == adapter.itemCount - 1) View.GONE else View.VISIBLE

        // A null or empty colour falls back to dark grey; any other value goes to
        // Color.parseColor, which throws IllegalArgumentException if it cannot parse the string.
        if (menuInfo.color.isNullOrEmpty()) titleTxtView.setTextColor(Color.parseColor(DEFAULT_TEXT_COLOR))
        else titleTxtView.setTextColor(Color.parseColor(menuInfo.color))
    }

}
