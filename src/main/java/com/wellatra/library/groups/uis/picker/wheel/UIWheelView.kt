/*
 * Draws the rows from scrollPos, a pixel position at which row i is centred when it equals i *
 * itemHeight. Touch moves scrollPos directly and keeps currentItem at the nearest row. On release,
 * release starts the Scroller with a fling or a snap that ends on a row; computeScroll copies the
 * scroller into scrollPos each frame, and finishScrolling aligns the position and sends finished.
 * isDragging and isScrollingPerformed link these steps, and setAdapter and setCurrentItem read
 * them so they do not break a scroll in progress.
 */
package com.wellatra.library.groups.uis.picker.wheel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.view.ViewCompat
import android.text.TextPaint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import com.wellatra.library.groups.uis.picker.wheel.adapter.UIWheelAdapter
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * 滚轮选择控件：竖直排列适配器的各条文字，中间一行为选中项。
 * 手指拖动或快速滑动后总会停靠在某一条上，停靠完成后才回调 onScrollingFinished，
 * 此时 getCurrentItem() 已是停靠的下标。代码里调用 setCurrentItem 不会回调滚动监听。
 */
class UIWheelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * 由手指引起的一次滚动：开始拖动时回调 started，松手并停靠到某条后回调 finished。
     */
    interface OnWheelScrollListener {
        fun onScrollingStarted(wheel: UIWheelView)

        fun onScrollingFinished(wheel: UIWheelView)
    }

    /**
     * Only itemsCount, maximumLength and getItem are read; getItem may return null, and such rows
     * are left blank.
     */
    private var adapter: UIWheelAdapter? = null

    // 选中项下标
    private var currentItem = 0

    // 可见的行数，选中行居中
    private val visibleItems = 5

    /**
     * Row height in pixels, 40dp rounded; scrollPos, maxScroll and nearestItem all count in this
     * unit.
     */
    private val itemHeight: Int = dp(40f)

    private val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, resources.displayMetrics)
    }
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = LINE_COLOR
        strokeWidth = dp(1f).toFloat()
    }

    /**
     * One Scroller serves both the fling and the snap after a drag; its finished state is how
     * other methods tell whether the wheel is moving on its own.
     */
    private val scroller = Scroller(context, DecelerateInterpolator())
    private var velocityTracker: VelocityTracker? = null
    private val touchSlop: Int
    private val minFlingVelocity: Int
    private val maxFlingVelocity: Int

    // 滚动位置（像素），第 i 条居中时为 i * itemHeight
    private var scrollPos = 0f
    private var downY = 0f
    private var lastTouchY = 0f
    private var isDragging = false

    // 一次由手指引起的滚动是否在进行中（已回调 started，还未回调 finished）
    private var isScrollingPerformed = false

    private val scrollingListeners = ArrayList<OnWheelScrollListener>()

    /**
     * Slop and fling speeds come from the platform, so they scale with screen density.
     */
    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
        minFlingVelocity = configuration.scaledMinimumFlingVelocity
        maxFlingVelocity = configuration.scaledMaximumFlingVelocity
    }

    /**
     * 设置数据。数据变化后再次设置同一个适配器即可刷新显示；选中下标保持不变，超出新数据范围时取最后一条。
     */
    fun setAdapter(adapter: UIWheelAdapter?) {
        this.adapter = adapter
        val count = getItemsCount()
        // Example: currentItem 7 and a new count of 5 give 4; with a count of 0 the index is kept
        // as it is.
        if (count > 0 && currentItem > count - 1) {
            currentItem = count - 1
        }
        // When idle, the position is reset to the selected row; during a drag or animation it is
        // only clamped, so the motion continues within the new range.
        if (scroller.isFinished && !isDragging) {
            scrollPos = (currentItem * itemHeight).toFloat()
        } else {
            scrollPos = clampScroll(scrollPos)
        }
        // requestLayout is needed because the measured width depends on the adapter's
        // maximumLength.
        requestLayout()
        invalidate()
    }

    fun getCurrentItem(): Int {
        return currentItem
    }

    /**
     * 直接跳到指定下标（超出范围时取最近的一条），不带动画，也不回调滚动监听。
     * 正在进行的惯性滚动会被停止，这次滚动不再回调 finished。
     */
    fun setCurrentItem(index: Int) {
        val count = getItemsCount()
        // Example: with a count of 10, 12 becomes 9 and -1 becomes 0; with no items the index is
        // only raised to 0 and is clamped later by setAdapter.
        val target = if (count > 0) index.coerceIn(0, count - 1) else max(index, 0)
        if (!scroller.isFinished) {
            scroller.forceFinished(true)
            // A stopped scroller never reaches finishScrolling through computeScroll, so clearing
            // the flag here lets the next drag send started again; during a drag the finger still
            // owns the scroll, so the flag stays set.
            if (!isDragging) {
                isScrollingPerformed = false
            }
        }
        currentItem = target
        scrollPos = (target * itemHeight).toFloat()
        invalidate()
    }

    fun addScrollingListener(listener: OnWheelScrollListener) {
        scrollingListeners.add(listener)
    }

    private fun getItemsCount(): Int = adapter?.itemsCount ?: 0

    /**
     * The largest scrollPos, where the last row is centred: 10 items at 120px give 1080, and no
     * items give 0.
     */
    private fun maxScroll(): Int = max(getItemsCount() - 1, 0) * itemHeight

    private fun clampScroll(pos: Float): Float = pos.coerceIn(0f, maxScroll().toFloat())

    /**
     * Rounds to the closest row: with itemHeight 120, 170 gives 1 and 180 gives 2, since a half
     * rounds up; the result stays within [0, count-1].
     */
    private fun nearestItem(pos: Float): Int {
        val count = getItemsCount()
        // With no items there is no row to pick, so currentItem is kept.
        if (count <= 0) return currentItem
        return (pos / itemHeight).roundToInt().coerceIn(0, count - 1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 宽度按最长文字的字符数估算，高度为可见行数乘行高
        val maxLength = max(adapter?.maximumLength ?: 0, 1)
        // Uses the width of "0" for every character, counts at least one character, and adds 16dp
        // of side room.
        val textWidth = ceil(textPaint.measureText("0") * maxLength).toInt()
        val desiredWidth = textWidth + dp(16f) + paddingLeft + paddingRight
        val desiredHeight = visibleItems * itemHeight + paddingTop + paddingBottom
        // resolveSize keeps the wanted size unless the parent's spec demands an exact size or sets
        // a smaller limit.
        setMeasuredDimension(
            resolveSize(desiredWidth, widthMeasureSpec),
            resolveSize(desiredHeight, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val contentTop = paddingTop.toFloat()
        val contentBottom = (height - paddingBottom).toFloat()
        // The selected row is always drawn at the middle of the padded area.
        val centerY = (contentTop + contentBottom) / 2f
        val centerX = (paddingLeft + width - paddingRight) / 2f

        // 选中行上下的分隔线
        val lineTop = centerY - itemHeight / 2f
        val lineBottom = centerY + itemHeight / 2f
        canvas.drawLine(paddingLeft.toFloat(), lineTop, (width - paddingRight).toFloat(), lineTop, linePaint)
        canvas.drawLine(paddingLeft.toFloat(), lineBottom, (width - paddingRight).toFloat(), lineBottom, linePaint)

        // The separator lines above are drawn even when there is no adapter or no items.
        val wheelAdapter = adapter ?: return
        val count = wheelAdapter.itemsCount
        if (count <= 0) return

        canvas.save()
        // Clipping to the padded area hides rows that only partly fit.
        canvas.clipRect(paddingLeft.toFloat(), contentTop, (width - paddingRight).toFloat(), contentBottom)
        // 只画落在可见区域内的条目
        val first = max(0, floor((scrollPos - (centerY - contentTop)) / itemHeight).toInt() - 1)
        val last = min(count - 1, ceil((scrollPos + (contentBottom - centerY)) / itemHeight).toInt() + 1)
        val fontMetrics = textPaint.fontMetrics
        // ascent is negative, so this offset puts the vertical middle of the text on itemCenterY.
        val baselineOffset = -(fontMetrics.ascent + fontMetrics.descent) / 2f
        // With five visible rows this is 3.5; a row two rows away gets alpha 255 * (1 - 2/3.5) =
        // 109, and alpha never drops below 40.
        val fadeRange = visibleItems / 2f + 1f
        for (i in first..last) {
            val text = wheelAdapter.getItem(i) ?: continue
            // When scrollPos equals i * itemHeight, this is exactly centerY.
            val itemCenterY = centerY + i * itemHeight - scrollPos
            // 距中间行越远越淡
            val distance = abs(itemCenterY - centerY) / itemHeight
            // A row less than half a row from the middle is drawn in the selected colour.
            textPaint.color = if (distance < 0.5f) SELECTED_TEXT_COLOR else NORMAL_TEXT_COLOR
            textPaint.alpha = (255 * (1f - distance / fadeRange)).toInt().coerceIn(40, 255)
            canvas.drawText(text, centerX, itemCenterY + baselineOffset, textPaint)
        }
        canvas.restore()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Returning false for the down event means this view gets no further events from that
        // gesture.
        if (!isEnabled || getItemsCount() <= 0) {
            return false
        }
        if (velocityTracker == null) {
            // A tracker is obtained for each gesture and recycled on up or cancel.
            velocityTracker = VelocityTracker.obtain()
        }
        velocityTracker?.addMovement(event)

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                lastTouchY = event.y
                // 按下时停住正在进行的惯性滚动，直接进入拖动
                if (!scroller.isFinished) {
                    scroller.forceFinished(true)
                    isDragging = true
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else {
                    isDragging = false
                }
            }
            MotionEvent.ACTION_MOVE -> {
                val y = event.y
                // The finger must move past the touch slop before a drag starts; resetting
                // lastTouchY drops the slop distance so the wheel does not jump.
                if (!isDragging && abs(y - downY) > touchSlop) {
                    isDragging = true
                    lastTouchY = y
                    parent?.requestDisallowInterceptTouchEvent(true)
                    startScrolling()
                }
                if (isDragging) {
                    // Moving the finger down lowers scrollPos and brings earlier rows into view:
                    // scrollPos 240 with a 30px move down gives 210.
                    scrollPos = clampScroll(scrollPos - (y - lastTouchY))
                    lastTouchY = y
                    // currentItem follows the nearest row during the drag, so getCurrentItem is
                    // already current before finished is sent.
                    currentItem = nearestItem(scrollPos)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP -> {
                val tracker = velocityTracker
                // Velocity is in pixels per second, capped at the platform maximum.
                tracker?.computeCurrentVelocity(1000, maxFlingVelocity.toFloat())
                val velocityY = tracker?.yVelocity ?: 0f
                // Either flag means a scroll has started and must be closed through release;
                // startScrolling sends started only if it has not been sent, so finished never
                // arrives without it.
                if (isDragging || isScrollingPerformed) {
                    isDragging = false
                    startScrolling()
                    release(velocityY)
                } else {
                    // A touch that never passed the slop counts as a click.
                    performClick()
                }
                recycleVelocityTracker()
            }
            MotionEvent.ACTION_CANCEL -> {
                if (isDragging || isScrollingPerformed) {
                    isDragging = false
                    startScrolling()
                    // A cancelled gesture snaps to the nearest row with no fling.
                    release(0f)
                }
                recycleVelocityTracker()
            }
        }
        return true
    }

    private fun recycleVelocityTracker() {
        velocityTracker?.recycle()
        velocityTracker = null
    }

    /**
     * 松手后：速度够快时惯性滚动，否则直接滚到最近的一条；终点总是对齐到某一条。
     */
    private fun release(velocityY: Float) {
        val start = scrollPos.roundToInt()
        // The velocity is negated because a finger moving down must lower scrollPos; the fling is
        // bounded to [0, maxScroll].
        if (abs(velocityY) > minFlingVelocity) {
            scroller.fling(0, start, 0, -velocityY.toInt(), 0, 0, 0, maxScroll())
            // Moving the end to the nearest row makes the fling stop aligned: with itemHeight 120,
            // an end of 1000 becomes 960.
            scroller.finalY = nearestItem(scroller.finalY.toFloat()) * itemHeight
        } else {
            val target = nearestItem(scrollPos) * itemHeight
            // Already on a row, so there is nothing to animate and finished is sent at once.
            if (target == start) {
                finishScrolling()
                return
            }
            scroller.startScroll(0, start, 0, target - start, SNAP_DURATION)
        }
        // Requests a frame; drawing that frame calls computeScroll, which advances the scroller.
        ViewCompat.postInvalidateOnAnimation(this)
    }

    override fun computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Clamped again so that scrollPos always stays within [0, maxScroll].
            scrollPos = clampScroll(scroller.currY.toFloat())
            currentItem = nearestItem(scrollPos)
            // computeScrollOffset still returns true on the last step while marking the scroller
            // finished, so this check catches the end; the next call would return false.
            if (scroller.isFinished) {
                finishScrolling()
            } else {
                ViewCompat.postInvalidateOnAnimation(this)
            }
        }
    }

    private fun startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true
            // Listeners are called from a copy, so a listener that adds another during the
            // callback does not disturb the loop.
            for (listener in ArrayList(scrollingListeners)) {
                listener.onScrollingStarted(this)
            }
        }
    }

    private fun finishScrolling() {
        // Puts scrollPos exactly on the row even when the scroller stopped slightly off it.
        currentItem = nearestItem(scrollPos)
        scrollPos = (currentItem * itemHeight).toFloat()
        invalidate()
        // Only a scroll that sent started gets finished; in every other case finishScrolling only
        // aligns the row, silently.
        if (isScrollingPerformed) {
            isScrollingPerformed = false
            for (listener in ArrayList(scrollingListeners)) {
                listener.onScrollingFinished(this)
            }
        }
    }

    private fun dp(value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).roundToInt()

    companion object {
        // Snap duration in milliseconds, the unit startScroll takes.
        private const val SNAP_DURATION = 250
        private val SELECTED_TEXT_COLOR = Color.parseColor("#333333")
        private val NORMAL_TEXT_COLOR = Color.parseColor("#999999")
        private val LINE_COLOR = Color.parseColor("#E5E5E5")
    }
}
