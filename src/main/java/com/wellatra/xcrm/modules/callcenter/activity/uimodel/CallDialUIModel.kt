/*
 * Keeps the dialed number in numTxt and rebuilds a spaced copy for display whenever displayNumTxt
 * is read.
 */
package com.wellatra.xcrm.modules.callcenter.activity.uimodel

import com.wellatra.xcrm.module_mvpvm.frame.base.model.BaseUIModel

class CallDialUIModel : BaseUIModel() {
    var numTxt: String? = null

    var displayNumTxt: String? = null
        get() {
            // Recomputed from numTxt on each read, so it follows numTxt without ever being
            // assigned.
            field = formatNum()
            return field
        }
        private set

    override fun isShowBottomLine(): Boolean {
        return false
    }

    // Inserts a space before the characters at index 3 and 7 (e.g. "138 0013 8000")
    private fun formatNum(): String {
        if (numTxt.isNullOrEmpty()) {
            return ""
        }
        val positionArr = arrayOf(3, 7)
        val format = StringBuffer()
        var i = 0
        for (c in numTxt.orEmpty()) {
            // The check runs before i is incremented, so "1380" becomes "138 0", and numbers of
            // three characters or fewer get no space.
            if (positionArr.contains(i))
                format.append(" ")
            i++
            format.append(c)
        }
        return format.toString()
    }
}
