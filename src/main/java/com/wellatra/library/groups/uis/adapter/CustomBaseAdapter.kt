/*
 * Keeps items in dataList and answers count, item and id from it. A subclass that changes the list
 * must call notifyDataSetChanged itself, since nothing here does.
 */
package com.wellatra.library.groups.uis.adapter

import android.view.LayoutInflater
import android.widget.BaseAdapter
import com.wellatra.library.groups.common.ApplicationWrapper

/**
 * ListView/GridView 适配器基类：数据放在 dataList 中，子类只需实现 getView。
 * 没有传入 Context，inflater 取自模块的 Application，第一次使用时才创建。
 */
abstract class CustomBaseAdapter<T> : BaseAdapter() {

    val dataList: MutableList<T> = ArrayList()

    protected val inflater: LayoutInflater by lazy {
        LayoutInflater.from(ApplicationWrapper.getAInstance().application)
    }

    override fun getCount(): Int {
        return dataList.size
    }

    /**
     * 下标越界（如 AdapterView.INVALID_POSITION）时返回 null
     */
    override fun getItem(position: Int): T? {
        return dataList.getOrNull(position)
    }

    override fun getItemId(position: Int): Long {
        // The id is the position, so it shifts when items move and is never a stable id.
        return position.toLong()
    }
}
