/*
 * Shows a small draggable overlay window for a SIP call: a white rounded card with an accept icon
 * and a call-time label, added directly to the WindowManager instead of an activity layout. show
 * adds the view with a fade-in, or reuses it if it is still fading out. update restarts the
 * label's one-second RxJava timer, and dismiss fades the view out, then removes it. Touch
 * handling, show and updateViewLayout share mLayoutParams and mDirection. Dragging sets the
 * direction to move, and release snaps the window to the left or right screen edge, which decides
 * which side onDraw draws with square corners.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.activity

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.wellatra.xcrm.common.view.uiphoto.utils.ImageUtil
import com.wellatra.xcrm.modules.callcenter.R
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * 浮动的 View
 */
@SuppressLint("ViewConstructor")
class SipFloatingView(context: Context?) : FrameLayout(context!!) {

    /**
     * x and y hold the last raw pointer position during a drag, so each ACTION_MOVE shifts the
     * window by the change since the previous event. mStartX and mStartY keep the ACTION_DOWN
     * position to tell a drag from a tap.
     */
    private var x = 0
    private var y = 0
    /**
     * The measured size, which onDraw uses as the card bounds.
     */
    private var mWidth = 0
    private var mHeight = 0
    private var mStartX = 0
    private var mStartY = 0

    private lateinit var mPaint: Paint
    /**
     * Default size in pixels, set in init from 57dp high and 48dp wide. show also uses the width
     * to place the window before it has been measured.
     */
    private var mDefaultHeight = 0
    private var mDefaultWidth = 0
    /**
     * Window params shared by show, touch handling and updateViewLayout. With START|TOP gravity, x
     * and y are offsets from the top-left corner of the screen.
     */
    lateinit var mLayoutParams: WindowManager.LayoutParams
    private lateinit var mWindowManager: WindowManager

    /**
     * When true, onTouchEvent consumes the event instead of passing it to FrameLayout handling.
     */
    private var isMove = false
    /**
     * True from show until dismiss. mFadingOut marks the dismiss fade, during which the view is
     * still attached.
     */
    private var mIsShow = false

    private lateinit var mPorterDuffXfermode: PorterDuffXfermode
    /**
     * Screen width and the orientation it was read at. Edge snapping compares against this width.
     */
    private var mWidthPixels = 0
    private var mOrientation = 0
    /**
     * Starts as right, so the first show places the window at the top-right corner.
     */
    private var mDirection = Direction.right
    private lateinit var mBitmap:Bitmap

    private lateinit var textView:TextView

    /**
     * Elapsed call time shown in the label. timerDispose is the running interval subscription.
     */
    private var phoneTimeSeconds = 0
    private var timerDispose:Disposable? = null
    private var mFadingOut = false


    enum class Direction{ left, right, move
    }

    init {
        init()
    }

    /**
     * Runs once from the init block. show and touch code rely on mWindowManager, mLayoutParams and
     * mWidthPixels being set here.
     */
    private fun init() {
        setWillNotDraw(false)
        textView = TextView(context)
        textView.textSize = 10f
        textView.paint.isFakeBoldText = true
        textView.setTextColor(Color.parseColor("#333333"))
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        // The label sits at the bottom centre, 8dp above the edge, below the icon, which onDraw
        // raises 8dp.
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        params.setMargins(0, 0, 0, dp2px(8f))

        addView(textView, params)

        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        mLayoutParams = WindowManager.LayoutParams()

        // From Android O, overlay windows need TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            mLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }

        mLayoutParams.format = PixelFormat.RGBA_8888
        mLayoutParams.gravity = Gravity.START or Gravity.TOP
        // Touches outside the small window go to the windows below, and the overlay never takes
        // key focus.
        mLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        mLayoutParams.width = LayoutParams.WRAP_CONTENT
        mLayoutParams.height = LayoutParams.WRAP_CONTENT;

        mPaint = Paint()
        mPaint.isAntiAlias = true
        // With DST_ATOP, the half rectangle in onDraw fills the corner gaps on its side and keeps
        // pixels already drawn there.
        mPorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)

        mBitmap = (resources.getDrawable(R.drawable.icon_callcenter_btn_accept) as BitmapDrawable).bitmap
        mBitmap = ImageUtil.zoomBitmap(mBitmap, dp2px(24f),dp2px(24f))

        mDefaultHeight = dp2px(57f)
        mDefaultWidth = dp2px(48f)

        recordScreenWidth()
    }

    /**
     * The resulting size is stored in mWidth and mHeight for onDraw.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = measureSize(mDefaultWidth, heightMeasureSpec)
        mHeight = measureSize(mDefaultHeight, widthMeasureSpec)
        setMeasuredDimension(mWidth, mHeight)


    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Clears the previous frame so only the new card shows in the transparent window.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val padding = dp2px(12f)
        val rectRadius = dp2px(8f)

        mPaint.color = Color.parseColor("#ffffffff")
        canvas.drawRoundRect(0.0f,0.0f,mWidth.toFloat(),mHeight.toFloat(), rectRadius.toFloat(), rectRadius.toFloat(), mPaint)

        // 根据方向绘制拓展后的背景，消除贴边一侧的圆角
        when (mDirection) {

            // Docked left, a square rectangle over the left half fills the left rounded corners,
            // so the card looks attached to the edge. Right mirrors this, and while moving all
            // four corners stay rounded.
            Direction.left -> {
                mPaint.xfermode = mPorterDuffXfermode
                canvas.drawRoundRect(0.0f,0.0f,(mWidth / 2).toFloat(),mHeight.toFloat(), 0.0f, 0.0f, mPaint)
            }
            Direction.right -> {
                mPaint.xfermode = mPorterDuffXfermode
                canvas.drawRoundRect((mWidth / 2).toFloat(),0.0f,mWidth.toFloat(),mHeight.toFloat(), 0.0f, 0.0f, mPaint)
            }
            Direction.move -> {}
            else -> {
                mPaint.xfermode = mPorterDuffXfermode
                canvas.drawRoundRect((mWidth / 2).toFloat(),0.0f,mWidth.toFloat(),mHeight.toFloat(), 0.0f, 0.0f, mPaint)
            }
        }

        // mPaint is shared, so the xfermode must be cleared or the inner card and icon would also
        // blend with DST_ATOP.
        mPaint.xfermode = null
        mPaint.color = Color.WHITE
        canvas.drawRoundRect(padding.toFloat(),padding.toFloat(),(mWidth - padding).toFloat(),(mHeight - padding).toFloat(), rectRadius.toFloat(), rectRadius.toFloat(), mPaint)

        // Example: width 96px and a 48px icon give left = (96 − 48) / 2 = 24px. The icon sits 8dp
        // above centre to leave room for the label.
        canvas.drawBitmap(mBitmap, ((mWidth - mBitmap.width) / 2).toFloat(), ((mHeight - mBitmap.height) / 2).toFloat() - dp2px(8f), mPaint)
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {

        if (mWindowManager != null) {
            // Orientation changes alter the screen width, so it is read again before any snapping.
            if (resources.configuration.orientation != mOrientation) {
                recordScreenWidth()
            }

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isMove = false
                    // Raw screen coordinates are used because the window moves under the pointer,
                    // so view-local coordinates would not stay fixed.
                    x = event.rawX.toInt()
                    y = event.rawY.toInt()
                    mStartX = event.rawX.toInt()
                    mStartY = event.rawY.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    val rawX: Int = event.rawX.toInt()
                    val rawY: Int = event.rawY.toInt()
                    val movedX = rawX - x
                    val movedY = rawY - y

                    // Any movement of at least one pixel from the down point counts as a drag. If
                    // the pointer returns within a pixel, it counts as a tap again.
                    isMove = if (Math.abs(rawX - mStartX) < 1 && Math.abs(rawY - mStartY) < 1) {
                        false
                    } else {
                        true
                    }

                    x = rawX
                    y = rawY

                    // Example: last pointer (300, 500), now (310, 490), so the window shifts by
                    // +10 and −10. Offsets are clamped at 0 on the left and top only.
                    mLayoutParams.x += movedX
                    mLayoutParams.y += movedY

                    if (mLayoutParams.x < 0) {
                        mLayoutParams.x = 0
                    }
                    if (mLayoutParams.y < 0) {
                        mLayoutParams.y = 0
                    }

                    // Invalidates only on the first move, so the drag redraws the card with all
                    // corners rounded once, not on every event.
                    if (mDirection != Direction.move) {
                        mDirection = Direction.move
                        invalidate()
                    }

                    mWindowManager.updateViewLayout(this, mLayoutParams)

                }
                MotionEvent.ACTION_UP -> {
                    // Snaps to the half the pointer is in. Example: width 1080 and release at rawX
                    // 600 > 540, so right, with x = 1080 − measuredWidth.
                    handleDirection(event.rawX.toInt(),event.rawY.toInt())
                    invalidate()
                    mWindowManager.updateViewLayout(this, mLayoutParams)
                }
            }
        }

        // Returns true to consume drags. Taps go to super, so click handling can run.
        return if (isMove) {
            isMove
        } else {
            super.onTouchEvent(event)
        }
    }

    /**
     * EXACTLY takes the spec size, AT_MOST caps the default (default 114 with AT_MOST 100 gives
     * 100), and UNSPECIFIED keeps the default.
     */
    private fun measureSize(defaultSize: Int, measureSpec: Int): Int {
        var result = defaultSize
        val specMode = View.MeasureSpec.getMode(measureSpec)
        val specSize = View.MeasureSpec.getSize(measureSpec)

        if (specMode == View.MeasureSpec.EXACTLY) {
            result = specSize
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            result = min(result, specSize)
        }
        return result
    }

    private fun recordScreenWidth() {
        mOrientation = resources.configuration.orientation
        val metrics  = DisplayMetrics()
        mWindowManager.defaultDisplay.getMetrics(metrics)
        mWidthPixels = metrics.widthPixels
    }

    /**
     * Only rawX decides the edge; the y offset is left to the caller.
     */
    private fun handleDirection(rawX: Int, rawY: Int) {
        if (rawX > mWidthPixels / 2) {
            mDirection = Direction.right
            mLayoutParams.x =  mWidthPixels - measuredWidth
        } else {
            mDirection = Direction.left
            mLayoutParams.x = 0
        }

    }

    /**
     * Ignored while already shown. curSeconds of 0 or less shows the waiting text; otherwise the
     * timer counts on from curSeconds.
     */
    fun show(curSeconds: Int) {
        if (!mIsShow) {
            // Offsets of 0 with direction right is the initial state. The window goes to the
            // top-right, using the default width because it is not yet measured.
            if (mLayoutParams.x == 0 && mLayoutParams.y == 0 && mDirection == Direction.right) {
                mLayoutParams.x = mWidthPixels - mDefaultWidth
                mLayoutParams.y = 0
            }

            // A window left mid-drag snaps by its own left offset, not by a pointer position.
            if (mDirection == Direction.move) {
                handleDirection(mLayoutParams.x, mLayoutParams.y)
            }

            // During a dismiss fade the view is still attached, so it is updated instead of added
            // a second time.
            if (mFadingOut) {
                animate().cancel()
                mFadingOut = false
                mWindowManager.updateViewLayout(this, mLayoutParams)
            } else {
                mWindowManager.addView(this, mLayoutParams)
            }
            alpha = 0f
            // The end action sets alpha to exactly 1 once the 800ms fade-in finishes.
            animate().alpha(1f).setDuration(800).withEndAction { alpha = 1f }.start()
            mIsShow = true

            updateText(curSeconds, false)

        }
    }

    /**
     * Always restarts the timer, even at 0 seconds, so the label starts counting.
     */
    fun update(curSeconds: Int){
        if (mIsShow) {
            updateText(curSeconds, true)
        }
    }

    private fun updateText(curSeconds: Int, foreStartTimer: Boolean) {
        if(foreStartTimer){
            startTimer(curSeconds)
        }else{
            if(curSeconds <= 0) {
                textView.text = "等待接听"
            } else {
                startTimer(curSeconds)
            }
        }
    }

    /**
     * Places a shown window like a touch release for x, but takes y exactly as given.
     */
    fun updateViewLayout(x: Int, y: Int) {
        if (mIsShow) {
            handleDirection(x,y)
            invalidate()
            mLayoutParams.y = y
            mWindowManager.updateViewLayout(this, mLayoutParams)
        }
    }

    fun dismiss() {
        if (mIsShow) {
            // The timer stops first, so no tick changes the label once dismiss has begun; removal
            // waits for the 100ms fade.
            endTimer()
            mFadingOut = true
            animate().alpha(0f).setDuration(100).withEndAction {
                mFadingOut = false
                mWindowManager.removeView(this)
            }.start()
            // The flag is cleared at once, before the fade ends; a show during the 100ms fade
            // cancels it and reuses the still attached view.
            mIsShow = false
        }
    }

    @SuppressLint("CheckResult")
    private fun  startTimer(curSeconds: Int){
        // endTimer keeps a single subscription and zeroes the seconds, so the count is set after
        // it.
        endTimer()
        phoneTimeSeconds = curSeconds
        // Emits at once, then every second, and each tick adds one before formatting. Starting
        // from 65, the label shows 01:06 at once and 01:07 a second later.
        timerDispose = Flowable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                phoneTimeSeconds += 1
                textView.text = formatPhoneTime()
            }, Consumer { })

    }

    private fun formatPhoneTime(): String {
        // Minutes are not wrapped into hours: 3725 seconds gives 62:05.
        val m = phoneTimeSeconds / 60
        val s = phoneTimeSeconds % 60
        return String.format("%02d:%02d", m, s)
    }

    private fun endTimer(){
        timerDispose?.dispose()
        timerDispose = null
        phoneTimeSeconds = 0
    }


    private fun dp2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Adding 0.5 rounds to the nearest pixel: 8dp at density 2.75 gives 22.5, which truncates
        // to 22.
        return (dpValue  * scale + 0.5f).toInt()
    }

}
