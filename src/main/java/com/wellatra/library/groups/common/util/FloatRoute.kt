/*
 * Callers feed it setDown on press and setCurrent on each move. Totals are measured from the press
 * point, while deltaY is measured only from the previous point.
 */
package com.wellatra.library.groups.common.util

/**
 * 记录一次触摸手势的轨迹：按下点、当前点，以及最近一步和累计的偏移量。
 */
class FloatRoute {
    var downX = 0f
        private set
    var downY = 0f
        private set
    private var currentX = 0f
    private var currentY = 0f
    /** 最近一次 setCurrent 相对上一点的Y偏移，>0 往下  */
    var deltaY = 0f
        private set

    /** 当前点相对按下点的X偏移  */
    val totalDeltaX: Float
        get() = currentX - downX

    /** 当前点相对按下点的Y偏移  */
    val totalDeltaY: Float
        get() = currentY - downY

    fun setDown(x: Float, y: Float) {
        downX = x
        downY = y
        currentX = x
        currentY = y
        deltaY = 0f
    }

    fun setCurrent(x: Float, y: Float) {
        // Computed before currentY changes. Press at y 100 and move to 130 gives deltaY 30; moving
        // on to 120 gives deltaY -10 with totalDeltaY 20.
        deltaY = y - currentY
        currentX = x
        currentY = y
    }

    fun reset() {
        downX = 0f
        downY = 0f
        currentX = 0f
        currentY = 0f
        deltaY = 0f
    }
}
