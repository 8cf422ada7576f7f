/*
 * Draws a placeholder skeleton: a JSON layout read from the app's assets is scaled to the view's
 * width and painted as filled rounded rectangles. Loading runs on an IO thread. When it completes
 * on the main thread, an endless alpha pulse starts and redraws the view every frame.
 * skeletonConfig is written by the loader and read by onDraw and the geometry helpers, while
 * skeletonAlpha is written by the animator. The companion helpers put one full-size tagged
 * instance over an activity's content or a fragment's root FrameLayout, and remove it again.
 */
package com.wellatra.library.groups.uis.skeleton

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.tencent.shadow.core.runtime.ShadowActivity
import com.wellatra.library.groups.wjson.WJSON
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 *    描画skeleton
 */
class SkeletonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Stays null until a load parses a non-empty asset; it is written on the IO thread and read
     * while drawing.
     */
    private var skeletonConfig: SkeletonConfig? = null


    private val DEFAULT_COLOR="#FFF0F0F2"

    /**
     * Parsed once and used for items without a colour; the DEFAULT_COLOR string itself is also
     * compared as text in getSkeletonAlpha.
     */
    private val DEFAULT_COLOR_INT=Color.parseColor(DEFAULT_COLOR)


    /**
     * Resolved as skeleton/<name>.json when each load starts, so it must be set before the view is
     * attached.
     */
    public var dataFileName=""

    private val paint by lazy {
        val paint = Paint()
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 5f
        paint
    }

    private var dispose: Disposable? = null

    init {
        loadSkeletonConfig()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Reloads using whatever dataFileName holds at attach time; the companion helpers set it
        // before addView.
        loadSkeletonConfig()


    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancels a load still in flight so that it cannot start the animation after the view is
        // gone.
        if(dispose != null && !dispose!!.isDisposed){
            dispose?.dispose()
        }
        dispose = null
        stopAnim()
    }

    /**
     * 骨架alpha值
     */
    private var skeletonAlpha = 255


    private var animator: Animator? = null

    /**
     * 开始
     */
    private fun startAnim() {
        if(skeletonConfig==null || skeletonConfig!!.list.isEmpty()) return
        stopAnim()
        // Pulses from 255 down to 150 and back, 600 ms each way, forever; each frame stores the
        // value and forces onDraw.
        animator = ValueAnimator.ofInt(255, 150).apply {
            duration = 600
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            addUpdateListener {
                skeletonAlpha = it.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    /**
     * 结束
     */
    private fun stopAnim() {
        // Nulling the field lets a later startAnim begin with a fresh animator.
        animator?.end()
        animator = null

    }

    /**
     * 加载配置
     */
    private fun loadSkeletonConfig() {
        // Flowable.just only triggers one pass; the map body does the work. A missing or
        // unreadable asset is logged and leaves skeletonConfig unchanged. The success callback
        // still calls startAnim, which returns if there is no config or the list is empty.
        this.dispose = Flowable.just("")
                .map {
                    val sb = StringBuffer()
                    try {
                        //本地读取骨架配置
                        val inputStream = context.assets.open("skeleton/$dataFileName.json")
                        val isr = InputStreamReader(inputStream, "utf-8")
                        val br = BufferedReader(isr)
                        var c = br.read()
                        while (c > -1) {
                            sb.append(c.toChar())
                            c = br.read()
                        }
                        br.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    if (sb.isNotEmpty()) {
                        //解析骨架配置
                        skeletonConfig = WJSON.parseObject(sb.toString(), SkeletonConfig::class.java)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    //开始动画
                    startAnim()
                }, {

                })

    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Items are drawn in list order, so later items paint over earlier ones.
        skeletonConfig?.let { skeletonConfig ->
            skeletonConfig.list.forEach {
                drawSkeleton(canvas, it)
            }
        }
    }

    /**
     * 描画
     */
    private fun drawSkeleton(canvas: Canvas, skeletonInfo: SkeletonInfo) {
        if(skeletonInfo.argbHex.isNullOrEmpty()){
            //字符串为空 用默认颜色
            paint.color=DEFAULT_COLOR_INT
        }else{
            paint.color = Color.parseColor(skeletonInfo.argbHex)
        }


        // Setting alpha after color replaces any alpha from argbHex. Only items with a positive
        // cornerRadius and the default colour pulse with skeletonAlpha; the default colour means
        // empty, or exactly the DEFAULT_COLOR string, case included. All other items stay fully
        // opaque.
        paint.alpha = getSkeletonAlpha(skeletonInfo)
        val rectf = getRectF(skeletonInfo)
        val point = geCornerRadius(rectf, skeletonInfo)
        canvas.drawRoundRect(rectf, point.x, point.y, paint)
    }

    /**
     * 获取骨架alpha值
     */
    private fun getSkeletonAlpha(skeletonInfo: SkeletonInfo) =
            if ((skeletonInfo.cornerRadius ?: 0f) > 0 && (skeletonInfo.argbHex.isNullOrEmpty() || skeletonInfo.argbHex == DEFAULT_COLOR)) {
                //本身含有圆角（头像默认是圆型）并且颜色使用原始颜色
                skeletonAlpha
            } else 255



    /**
     * 获取rectf
     */
    private fun getRectF(skeletonInfo: SkeletonInfo):RectF {
        // The scale is view width over config width, or 1 with no config; config height is never
        // used. Example: config width 375, view width 1080 and x 15 give left = 15 / 375 * 1080 =
        // 43.2.
        var left = skeletonInfo.x / (skeletonConfig?.width ?: 1) * this.width
        var top = 0f
        // A y of 0 keeps top at 0, the same value scaling would give.
        if (skeletonInfo.y != 0f) {
            val scale = this.width.toFloat() / (skeletonConfig?.width ?: 1)
            top = skeletonInfo.y * scale
        }

        val width = skeletonInfo.w / (skeletonConfig?.width ?: 1) * this.width
        // Height is h times the same scale, which keeps the item's aspect ratio: w 345 and h 40
        // give width 993.6 and height 115.2.
        val height = (width / skeletonInfo.w) * skeletonInfo.h
        return RectF(left, top, left + width, top + height)
    }


    companion object{

        @JvmStatic
        fun showForActivity(ac: ShadowActivity,dataFileName:String){
            // Removing any earlier tagged instance keeps at most one skeleton per content view;
            // the new one is added last and fills the parent, so it covers the other children.
            val layout = ac.findViewById<FrameLayout>(android.R.id.content) ?: return
            layout.findViewWithTag<SkeletonView>(SkeletonView::class.qualifiedName)?.apply {
                layout.removeView(this)
            }
            val skeletonView = SkeletonView(ac)
            // Set before addView so the load from onAttachedToWindow opens the named asset.
            skeletonView.dataFileName = dataFileName
            skeletonView.tag = SkeletonView::class.qualifiedName
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layout.addView(skeletonView, lp)
        }

        /**
         * 删除描画对象
         */
        @JvmStatic
        fun dismissForActivity(ac: ShadowActivity) {
            val layout = ac.findViewById<FrameLayout>(android.R.id.content) ?: return
            // Removing the view triggers onDetachedFromWindow, which cancels loading and stops the
            // pulse.
            layout.findViewWithTag<SkeletonView>(SkeletonView::class.qualifiedName)?.apply {
                layout.removeView(this)
            }
        }

        @JvmStatic
        fun showForFragment(ac: Fragment,dataFileName:String){
            // Does nothing unless the fragment has a context and its root view is a FrameLayout.
            val context = ac.context?:return
            val layout = ac.view as? FrameLayout?: return
            layout.findViewWithTag<SkeletonView>(SkeletonView::class.qualifiedName)?.apply {
                layout.removeView(this)
            }
            val skeletonView = SkeletonView(context)
            skeletonView.dataFileName = dataFileName
            skeletonView.tag = SkeletonView::class.qualifiedName
            val lp = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            layout.addView(skeletonView, lp)
        }

        /**
         * 删除描画对象
         */
        @JvmStatic
        fun dismissForFragment(ac: Fragment) {
            ac.context ?: return
            // Uses the same guards as showForFragment; a fragment without a FrameLayout root is
            // left alone.
            val layout = ac.view as? FrameLayout?: return
            layout.findViewWithTag<SkeletonView>(SkeletonView::class.qualifiedName)?.apply {
                layout.removeView(this)
            }
        }
    }

    /**
     * 获取圆角
     */
    private fun  geCornerRadius(rectF: RectF, skeletonInfo: SkeletonInfo): PointF {
        // The ratio of cornerRadius to h is applied to the scaled height, so the radius grows with
        // the rectangle: cornerRadius 20, h 40 and height 115.2 give 57.6.
        val radiusRatio = (skeletonInfo.cornerRadius ?: 0f) / skeletonInfo.h
        val height = rectF.height() * radiusRatio
        return PointF(height, height)
    }
}
