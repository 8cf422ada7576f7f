/*
 * Shows the call screen, wired through annotations to its presenter, UI model and view model. On
 * creation it logs itself and reads the "param" extra as a CallPhoneInfo. When that info says the
 * screen was reopened from the float view, the root view scales up from nothing around the
 * bubble's pivot.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.activity

import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import com.wellatra.library.groups.common.util.L
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KPresenter
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KUiModels
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KViewModels
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.base.BasePluginMvpvmActivity
import com.wellatra.xcrm.modules.callcenter.linphone.FloatViewManager
import com.wellatra.xcrm.modules.callcenter.linphone.LinPhoneSDK

@KPresenter(SipCallPresenter::class)
@KUiModels(SipCallUIModel::class)
@KViewModels(SipCallViewModel::class)
class SipCallActivity : BasePluginMvpvmActivity() {

    override fun getLayoutResId() = R.layout.call_activity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LinPhoneSDK.instance.log("sip activity onCreate: ${this.hashCode()}")
        val rootView = findViewById<View>(R.id.root_view)
        // A missing or empty extra skips the animation, and the screen simply appears at full
        // size.
        val param = intent.getStringExtra("param")
        if (!param.isNullOrEmpty()) {
            val callPhoneInfo = WJSON.parseObject(param, CallPhoneInfo::class.java)
            if (callPhoneInfo?.fromFloatView == true) {
                rootView.apply {
                    // The pivot comes from FloatViewManager, so the screen appears to grow out of
                    // the bubble's position.
                    pivotX = FloatViewManager.pivotX.toFloat()
                    pivotY = FloatViewManager.pivotY.toFloat()
                    scaleX = 0f
                    scaleY = 0f
                    // Scales from 0 to 1 over 500 ms, easing in and out.
                    animate().scaleX(1f).scaleY(1f).setDuration(500)
                            .setInterpolator(AccelerateDecelerateInterpolator()).start()
                }
            }
        }
    }

    override fun onRestart() {
        super.onRestart()
        L.i("sip activity onRestart")
    }
}
