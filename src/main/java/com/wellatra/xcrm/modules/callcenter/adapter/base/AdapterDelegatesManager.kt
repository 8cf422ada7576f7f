/*
 * Delegates are registered once, and each adapter callback then goes through this class.
 * getItemViewType picks a type for a position, onCreateViewHolder builds the holder for that type,
 * and onBindViewHolder binds using the type stored in the holder.
 */
package com.wellatra.xcrm.modules.callcenter.adapter.base

import android.support.v4.util.SparseArrayCompat
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

/**
 * Keeps the delegates of a DelegationAdapter under their view types and routes each position to
 * the first delegate (lowest view type) that claims it.
 */
class AdapterDelegatesManager<T : List<*>> {

    /**
     * SparseArrayCompat keeps its keys sorted, so index order in getItemViewType is ascending view
     * type.
     */
    private val delegates = SparseArrayCompat<DataBindingDelegate<T>>()

    /**
     * Registers the delegate under the lowest view type not yet taken.
     */
    fun addDelegate(delegate: DataBindingDelegate<T>): AdapterDelegatesManager<T> {
        // Example: with types 0 and 2 taken, size is 2 and type 2 is taken, so the loop moves on
        // to 3; with types 0 and 5 taken, type 2 is used directly.
        var viewType = delegates.size()
        while (delegates.get(viewType) != null) {
            viewType++
        }
        return addDelegate(viewType, delegate)
    }

    /**
     * Registers the delegate under viewType; a type can hold only one delegate.
     */
    fun addDelegate(viewType: Int, delegate: DataBindingDelegate<T>): AdapterDelegatesManager<T> {
        if (delegates.get(viewType) != null) {
            throw IllegalArgumentException("An AdapterDelegate is already registered for the viewType = $viewType")
        }
        delegates.put(viewType, delegate)
        return this
    }

    fun getItemViewType(items: T, position: Int): Int {
        for (i in 0 until delegates.size()) {
            if (delegates.valueAt(i).isForViewType(items, position)) {
                return delegates.keyAt(i)
            }
        }
        // Thrown when no delegate claims a position, so every item must be matched by some
        // isForViewType.
        throw IllegalStateException("No AdapterDelegate added that matches position=$position in data source")
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val delegate = delegates.get(viewType)
            ?: throw IllegalStateException("No AdapterDelegate added for ViewType $viewType")
        return delegate.onCreateViewHolder(parent)
    }

    fun onBindViewHolder(items: T, position: Int, holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // Uses the type stored in the holder when it was created, instead of asking isForViewType
        // again.
        val delegate = delegates.get(holder.itemViewType)
            ?: throw IllegalStateException("No delegate found for item at position = $position for viewType = ${holder.itemViewType}")
        delegate.onBindViewHolder(items, position, holder, payloads)
    }
}
