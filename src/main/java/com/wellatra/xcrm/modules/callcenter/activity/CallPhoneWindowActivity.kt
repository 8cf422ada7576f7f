/*
 * Declares, through its annotations, the presenter, UI model and view model of the cloud call
 * window, and supplies nothing but the layout. All of its behavior lives in
 * CallPhoneWindowPresenter and the view model.
 */
package com.wellatra.xcrm.modules.callcenter.activity

import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KPresenter
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KUiModels
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KViewModels
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.activity.presenter.CallPhoneWindowPresenter
import com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallPhoneWindowUIModel
import com.wellatra.xcrm.modules.callcenter.activity.viewmodel.CallPhoneWindowViewModel
import com.wellatra.xcrm.modules.callcenter.base.BasePluginMvpvmActivity

/**
 * Cloud call window (route /callcenter/callphonewindow). The route parameter is the CallPhoneInfo
 * as JSON; the presenter reads it, and a second route to the open window arrives through
 * onNewIntent. While this window is on top, the call-center socket keeps the call instead of
 * hanging it up (see CallCenterWsStatusListener).
 */
@KPresenter(CallPhoneWindowPresenter::class)
@KUiModels(CallPhoneWindowUIModel::class)
@KViewModels(CallPhoneWindowViewModel::class)
class CallPhoneWindowActivity : BasePluginMvpvmActivity() {

    /**
     * Data binding names this layout's binding class ActivityCallPhoneWindowBinding, the type
     * CallPhoneWindowPresenter is declared with.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_call_phone_window
    }
}
