/*
 * Generic RecyclerView adapter that inflates each row through data binding and hands the row's
 * item to the binding by reflection. onCreateViewHolder inflates the layout picked by
 * getLayoutResId, lets the subclass build the holder and stores the binding on it.
 * onBindViewHolder then reads that binding, calls one setter that accepts the item and runs
 * pending bindings. The public dataList holds the items and gives the item count.
 */
package com.wellatra.xcrm.module_mvpvm.frame.base.adapter

import android.content.Context
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.wellatra.library.groups.common.ApplicationWrapper

abstract class BaseDataBindingAdapter<T, VH : BaseDataBindingViewHolder<VDB>, VDB : ViewDataBinding>(var context: Context? = ApplicationWrapper.getAInstance().application) : RecyclerView.Adapter<VH>() {

    val dataList: ArrayList<T> = ArrayList()

    var inflater: LayoutInflater = LayoutInflater.from(context)

    var onItemClickListener: OnItemClickListener? = null

    /**
     * 子类人处理binding
     */
    open fun createViewHolder(parent: ViewGroup, viewType: Int, view: View, dataBinding: VDB): VH {
        return createViewHolder(parent, view)
    }

    /**
     * 子类实现viewHolder
     */
    abstract fun createViewHolder(parent: ViewGroup, view: View): VH

    /**
     * 提供view的layout id
     */
    abstract fun getLayoutResId(viewType: Int): Int

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val dataBinding: VDB = DataBindingUtil.inflate<VDB>(inflater, getLayoutResId(viewType), parent, false)
        val viewHolder = createViewHolder(parent, viewType, dataBinding.getRoot(), dataBinding)
        // Assigned here so subclasses need not set the lateinit field themselves; onBindViewHolder
        // reads it for every bind.
        viewHolder.dataBinding = dataBinding
        return viewHolder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val t: T = dataList[position]
        try {
            // 通过反射找到参数类型匹配当前数据的 setter 并赋值
            val methodArray = holder.dataBinding.javaClass.getDeclaredMethods()
            if (methodArray != null && methodArray.size > 0) {
                for (method in methodArray) {
                    val methodName = method.getName()
                    // Only one setter is called: the first, in getDeclaredMethods order, whose
                    // single parameter accepts the item's runtime class.
                    if (methodName.startsWith("set") && methodName != "setVariable") {
                        if (method.parameterTypes.size == 1) {
                            val paramterType1 = method.parameterTypes[0]
                            if (paramterType1.isAssignableFrom((t as Any).javaClass)) {
                                method.invoke(holder.dataBinding, t)
                                break
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // A reflection failure is only logged, and the binding keeps its previous value.
            e.printStackTrace()
        }

        // Applies the binding now instead of on the next frame, so the row is laid out with its
        // content.
        holder.dataBinding.executePendingBindings()
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    fun getItem(pos: Int): T? {
        // Out-of-range positions, such as -1 or dataList.size, give null instead of an exception.
        if (pos >= 0 && pos < dataList.size) {
            return dataList[pos]
        }
        return null
    }

    interface OnItemClickListener {
        fun onItemClick(viewHolder: RecyclerView.ViewHolder, pos: Int)
    }

}
