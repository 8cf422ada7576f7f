/*
 * Holds the row's data binding, which the adapter assigns right after creating the holder, so it
 * is still unset in the constructor.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.adapter

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.View

abstract class BaseDataBindingViewHolder<VDB : ViewDataBinding>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    lateinit var dataBinding: VDB
}
