/*
 * Wheel adapter backed by a mutable list that shows each element's toString and reports a fixed
 * maximum length of 7.
 */
package com.wellatra.library.groups.uis.picker.wheel.adapter

open class BaseUIWheelAdapter<T>:UIWheelAdapter{
    private val dataList:MutableList<T> = ArrayList()

    fun getDataList(): MutableList<T> = dataList

    override fun getItemsCount(): Int {
        return dataList.size
    }

    /**
     * Indexes past the end give null.
     */
    override fun getItem(index: Int): String? {
        if (index>=itemsCount){
            return null
        }
        return dataList[index].toString()
    }

    override fun getMaximumLength(): Int {
        return 7
    }
}
