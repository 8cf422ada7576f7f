/*
 * Holds nullable, data-binding-annotated state for a phone call window; the plain setters here
 * raise no change notification themselves.
 */
package com.wellatra.xcrm.modules.callcenter.activity.uimodel

import android.databinding.Bindable

import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.module_mvpvm.frame.base.model.BaseUIModel

class CallPhoneWindowUIModel: BaseUIModel(){
    @Bindable
    var callPhoneInfo: CallPhoneInfo? = null

    @Bindable
    var displayPhone: String? = null

    @Bindable
    var phoneStatusTxt: String? = null

    @Bindable
    var firstRowText: String? = null

    /**
     * Nullable and starting at false, so null, false and true are three distinct states.
     */
    @Bindable
    var matchFlag: Boolean? = false

}
