package com.wellatra.xcrm.modules.callcenter.adapter.base

import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView

/**
 * Holder whose item view is the root of a data binding; the binding stays reachable as itemBinding
 * so a delegate can set its variables on every bind.
 */
open class DataBindingViewHolder<B : ViewDataBinding>(val itemBinding: B) :
    RecyclerView.ViewHolder(itemBinding.root)
