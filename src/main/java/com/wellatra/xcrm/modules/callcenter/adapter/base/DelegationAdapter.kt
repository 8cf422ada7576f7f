/*
 * Rows live in dataList, and setDataList refills it and redraws everything. getItemViewType,
 * onCreateViewHolder and onBindViewHolder each pass dataList and the position to delegatesManager,
 * so a subclass must register its delegates there before the list is shown. After a delegate binds
 * a row, the adapter sets or clears that row's click handler from the listener stored for the
 * row's view type.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.base

import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wellatra.library.groups.common.ApplicationWrapper

/**
 * RecyclerView adapter whose rows are drawn by the delegates a subclass registers in
 * delegatesManager; clicks are reported per view type.
 */
open class DelegationAdapter<T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Built from the application, so it exists while a subclass's init block creates its
     * delegates.
     */
    val inflater: LayoutInflater = LayoutInflater.from(ApplicationWrapper.getAInstance().application)

    /**
     * Typed over the whole list: every call gets dataList and a position, not a single item.
     */
    val delegatesManager = AdapterDelegatesManager<List<T>>()

    /**
     * Changing dataList directly shows nothing until a notify call is made.
     */
    val dataList: MutableList<T> = ArrayList()

    private val itemClickListeners = SparseArrayCompat<(View, Int) -> Unit>()

    /**
     * Replaces the rows with a copy of list; null empties the adapter.
     */
    fun setDataList(list: List<T>?) {
        dataList.clear()
        if (list != null) {
            dataList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Rows of viewType report their view and current position to listener when tapped; a later
     * call for the same type replaces the listener.
     */
    fun setOnItemClickByType(viewType: Int, listener: (View, Int) -> Unit) {
        itemClickListeners.put(viewType, listener)
        // Rows already on screen get their click handler only when they are rebound, so a full
        // refresh is needed for a new listener to reach them.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        return delegatesManager.getItemViewType(dataList, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return delegatesManager.onCreateViewHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        onBindViewHolder(holder, position, emptyList())
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        delegatesManager.onBindViewHolder(dataList, position, holder, payloads)
        val listener = itemClickListeners.get(holder.itemViewType)
        if (listener == null) {
            // A recycled holder must not keep a handler from an earlier bind when its type now has
            // none.
            holder.itemView.setOnClickListener(null)
        } else {
            holder.itemView.setOnClickListener { view ->
                // The position is read at tap time, so moved rows report where they are now.
                val adapterPosition = holder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    listener(view, adapterPosition)
                }
            }
        }
    }

    override fun getItemCount(): Int = dataList.size
}
