/*
 * Keeps one app-wide SipFloatingView: initFloatView creates it with a click handler, and the show,
 * update and dismiss calls forward to it. Each forwarding call does nothing before initFloatView
 * or after dismiss(). A click stores the view's position in the shared pivotX/pivotY, opens the
 * activity through SipActivityManager and hides the view.
 */
package com.wellatra.xcrm.modules.callcenter.linphone

import android.view.View
import com.wellatra.library.groups.common.ApplicationWrapper
import com.wellatra.library.groups.common.util.DensityUtil
import com.wellatra.xcrm.modules.callcenter.linphone.activity.SipActivityManager
import com.wellatra.xcrm.modules.callcenter.linphone.activity.SipFloatingView

class FloatViewManager {

    companion object {
        val instance: FloatViewManager
            get() = SingletonHolder.holder

        /**
         * Shared pixel coordinates; x is always the screen width, and y starts at 29 dp, then
         * follows the view.
         */
        var pivotX: Int = 0
        var pivotY: Int = 0
    }

    private var mFloatingView: SipFloatingView? = null

    fun showFloatView(second: Int) {
        mFloatingView?.show(second)
    }

    fun updateFloatView(second: Int) {
        mFloatingView?.update(second)
    }

    fun dismissFloatView() {
        mFloatingView?.dismiss()
    }

    /**
     * Without isFirst, y is the view's top plus half its height, e.g. y=400, height=100 gives 450;
     * a null view or layout params leaves pivotY unchanged.
     */
    private fun setFloatViewPivotXY(isFirst: Boolean = false) {
        pivotX = DensityUtil.getScreenWidth()
        if (isFirst) {
            pivotY = DensityUtil.dp2px(29f)
        } else {
            mFloatingView?.run {
                val viewHeight = height
                mLayoutParams?.run {
                    // Vertical centre of the floating view on screen
                    FloatViewManager.pivotY = this.y + viewHeight / 2
                }
            }
        }
    }

    fun initFloatView() {
        mFloatingView =
            SipFloatingView(ApplicationWrapper.getAInstance().application).apply {
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Runs before the dismiss so the view's last position is captured.
                        setFloatViewPivotXY()
                        SipActivityManager.instance.startActivityFromFloatView()
                        mFloatingView?.dismiss()
                    }

                })
            }
        setFloatViewPivotXY(true)
    }

    fun dismiss() {
        mFloatingView?.dismiss()
        // Afterwards initFloatView must run again before show or update do anything.
        mFloatingView = null
    }

    private object SingletonHolder {
        val holder = FloatViewManager()
    }
}
