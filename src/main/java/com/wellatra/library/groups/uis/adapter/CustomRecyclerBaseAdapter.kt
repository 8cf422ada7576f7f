/*
 * Keeps items in dataList, counts from it, and stores one optional click listener that subclasses
 * call while binding. The inflater is made once, from the Context passed to the constructor.
 */
package com.wellatra.library.groups.uis.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater

/**
 * RecyclerView 适配器基类：数据放在 dataList 中，条目点击通过 onItemClickListener 交给调用方，
 * 由子类在绑定时触发。
 */
abstract class CustomRecyclerBaseAdapter<T, VH : RecyclerView.ViewHolder>(context: Context) :
    RecyclerView.Adapter<VH>() {

    val dataList: MutableList<T> = ArrayList()

    protected val inflater: LayoutInflater = LayoutInflater.from(context)

    @JvmField
    protected var onItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    /**
     * 下标越界时返回 null
     */
    fun getItem(position: Int): T? {
        // For example, RecyclerView.NO_POSITION, which is -1, gives null.
        return dataList.getOrNull(position)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * Being a fun interface, it can be set with a lambda.
     */
    fun interface OnItemClickListener {
        /**
         * @param holder 被点击条目的 ViewHolder
         * @param position 条目下标
         * @param id 条目标识，由子类决定传入的值
         */
        fun onItemClick(holder: RecyclerView.ViewHolder, position: Int, id: Int)
    }
}
