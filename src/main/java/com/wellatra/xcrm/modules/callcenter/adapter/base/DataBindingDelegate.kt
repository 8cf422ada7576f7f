/*
 * Gives row delegates data-binding inflation and a default bind. AdapterDelegatesManager asks
 * isForViewType which delegate owns a position, then calls that delegate's onCreateViewHolder and
 * onBindViewHolder.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.base

import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.wellatra.xcrm.modules.callcenter.BR

/**
 * One row kind of a DelegationAdapter. A subclass inflates its layout with binding() in
 * onCreateViewHolder and wraps the resulting dataBinding in its holder.
 */
abstract class DataBindingDelegate<T : List<*>>(protected val inflater: LayoutInflater) {

    /**
     * The binding inflated by the last binding() call; it is replaced on every call, so it must be
     * read right after inflating.
     */
    var dataBinding: ViewDataBinding? = null

    /**
     * Inflates layoutId for parent without attaching it, since RecyclerView attaches item views
     * itself.
     */
    fun binding(layoutId: Int, parent: ViewGroup): ViewDataBinding {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, parent, false)
        dataBinding = binding
        return binding
    }

    /**
     * True when this delegate draws the item at position.
     */
    abstract fun isForViewType(items: T, position: Int): Boolean

    abstract fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder

    /**
     * Hands the item to the layout's vm variable and binds it at once, so the row is measured with
     * its data; subclasses then add what the layout cannot express.
     */
    open fun onBindViewHolder(items: T, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // Holders of other classes are left unbound by this default, and payloads are ignored, so
        // a partial update rebinds the whole item.
        if (holder is DataBindingViewHolder<*>) {
            // The layout must declare a variable named vm; setVariable returns false and binds
            // nothing if it does not.
            holder.itemBinding.setVariable(BR.vm, items[position])
            holder.itemBinding.executePendingBindings()
        }
    }
}
