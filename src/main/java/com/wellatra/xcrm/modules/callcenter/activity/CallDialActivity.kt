/*
 * Hosts the dial-pad screen by supplying the activity_call_dial layout, while the three
 * annotations name the presenter, UI model and view model classes tied to this activity; all
 * behaviour lives in those classes.
 */
package com.wellatra.xcrm.modules.callcenter.activity

import com.wellatra.xcrm.module_mvpvm.frame.base.activity.BaseMvpvmActivity
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KPresenter
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KUiModels
import com.wellatra.xcrm.module_mvpvm.frame.util.reflect.KViewModels
import com.wellatra.xcrm.modules.callcenter.R
import com.wellatra.xcrm.modules.callcenter.activity.presenter.CallDialPresenter
import com.wellatra.xcrm.modules.callcenter.activity.uimodel.CallDialUIModel
import com.wellatra.xcrm.modules.callcenter.activity.viewmodel.CallDialViewModel

@KPresenter(CallDialPresenter::class)
@KUiModels(CallDialUIModel::class)
@KViewModels(CallDialViewModel::class)
class CallDialActivity : BaseMvpvmActivity() {

    /**
     * The grid and number text view that CallDialPresenter binds come from this layout.
     */
    override fun getLayoutResId(): Int {
        return R.layout.activity_call_dial
    }
}
