/*
 * The host side of the widgets example (WidgetsExample) and of the widget tests: a plain plug-in
 * screen to put widgets and dialogs on, a dial fragment on the MVPVM fragment base, and the
 * finger and clock the host's device would give (touch drags, looper time, what is drawn).
 */
package com.wellatra.hoststub

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.shadow.core.runtime.ShadowActivity
import com.wellatra.xcrm.module_mvpvm.frame.base.fragment.BaseMvpvmFragment
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KPresenter
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KUiModels
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KViewModels
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.activity.presenter.CallDialPresenter
import com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallDialUIModel
import com.wellatra.xcrm.modules.callcenter.activity.viewmodel.CallDialViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A plain plug-in screen: an empty frame the widgets are put on. */
class WidgetsHostActivity : ShadowActivity() {
    lateinit var frame: FrameLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        frame = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(frame)
    }

    /** Puts [view] on the screen at [w] x [h] pixels and lays it out. */
    fun <V : View> put(view: V, w: Int = 480, h: Int = 800): V {
        frame.addView(view, FrameLayout.LayoutParams(w, h))
        idle()
        return view
    }
}

/** The dial pad as a fragment: the call dial's presenter, view model and UI model on the fragment base. */
@KPresenter(CallDialPresenter::class)
@KUiModels(CallDialUIModel::class)
@KViewModels(CallDialViewModel::class)
class DialFragment : BaseMvpvmFragment() {
    override fun getLayoutResId(): Int = R.layout.activity_call_dial
}

object WidgetsHost {
    fun start(): WidgetsHostActivity = Robolectric.buildActivity(WidgetsHostActivity::class.java).setup().get()
}

/** Lets the main looper run for [ms] milliseconds of device time (animations, posted work). */
fun idle(ms: Long = 0) {
    val looper = shadowOf(Looper.getMainLooper())
    var left = ms
    do {
        looper.idleFor(Duration.ofMillis(minOf(left, 16)))
        left -= 16
    } while (left > 0)
    looper.idle()
}

/**
 * A finger drag on [v] from (x, y) by (dx, dy) in [steps] moves, then held still and lifted (no
 * fling), or lifted at speed when [fling]. A [slop] first moves the finger that far along dy, to
 * get past the view's touch slop before the counted drag.
 */
fun drag(v: View, x: Float, y: Float, dx: Float, dy: Float, steps: Int = 10, fling: Boolean = false, slop: Float = 0f) {
    var t = SystemClock.uptimeMillis()
    val down = t
    fun send(action: Int, px: Float, py: Float) {
        val e = MotionEvent.obtain(down, t, action, px, py, 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }
    send(MotionEvent.ACTION_DOWN, x, y)
    val y0 = y + Math.signum(dy) * slop
    if (slop > 0) {
        t += 50
        send(MotionEvent.ACTION_MOVE, x, y0)
    }
    for (i in 1..steps) {
        t += if (fling) 5 else 50
        send(MotionEvent.ACTION_MOVE, x + dx * i / steps, y0 + dy * i / steps)
    }
    if (!fling) {
        t += 1000
        send(MotionEvent.ACTION_MOVE, x + dx, y0 + dy)
    }
    t += if (fling) 5 else 1000
    send(MotionEvent.ACTION_UP, x + dx, y0 + dy)
}

/** A tap at (x, y) of [v]. */
fun tap(v: View, x: Float, y: Float) {
    val t = SystemClock.uptimeMillis()
    for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val e = MotionEvent.obtain(t, t, action, x, y, 0)
        v.dispatchTouchEvent(e)
        e.recycle()
    }
}

/** The visible texts under [v], in layout order. */
fun texts(v: View): List<String> {
    val out = mutableListOf<String>()
    fun walk(x: View) {
        if (x.visibility != View.VISIBLE) return
        if (x is TextView && !x.text.isNullOrBlank()) out += x.text.toString()
        if (x is ViewGroup) for (i in 0 until x.childCount) walk(x.getChildAt(i))
    }
    walk(v)
    return out
}

/** The first visible view under [v] whose text is [text]. */
fun findText(v: View, text: String): View? {
    if (v.visibility != View.VISIBLE) return null
    if (v is TextView && v.text?.toString() == text) return v
    if (v is ViewGroup) for (i in 0 until v.childCount) findText(v.getChildAt(i), text)?.let { return it }
    return null
}

/** Clicks the text [text] under [v] as a finger would: on the nearest view that takes clicks. */
fun clickText(v: View, text: String): Boolean {
    var x: View? = findText(v, text) ?: return false
    while (x != null && !x.hasOnClickListeners()) x = x.parent as? View
    return x?.performClick() ?: false
}

/** What a view draws: each circle and rounded box handed to the canvas, in order. */
class DrawRecord : Canvas() {
    val circles = mutableListOf<Triple<Float, Float, Int>>()
    val boxes = mutableListOf<Pair<RectF, Int>>()

    /**
     * The radius is dropped and nothing reaches a bitmap: only the centre and the paint colour are
     * kept, unlike Canvas, which draws the circle.
     */
    override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
        circles += Triple(cx, cy, paint.color)
    }

    /**
     * The corner radii rx and ry are dropped, and a copy of the rectangle is kept with the paint
     * colour instead of a rounded box being drawn as Canvas would.
     */
    override fun drawRoundRect(rect: RectF, rx: Float, ry: Float, paint: Paint) {
        boxes += RectF(rect) to paint.color
    }

    companion object {
        fun of(v: View): DrawRecord = DrawRecord().also { v.draw(it) }
    }
}
