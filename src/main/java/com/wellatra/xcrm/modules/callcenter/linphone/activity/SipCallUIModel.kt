/*
 * Holds the bindable values that the call screen layout shows, such as text rows, status, incoming
 * state and phone.
 */
package com.wellatra.xcrm.modules.callcenter.linphone.activity

import android.databinding.Bindable
import com.wellatra.xcrm.model.CallPhoneInfo
import com.wellatra.xcrm.module_mvpvm.frame.base.model.BaseUIModel

class SipCallUIModel : BaseUIModel() {
    //第一行
    @Bindable
    var firstRowText: String? = null

    @Bindable
    var phoneStatusTxt: String? = null

    /**
     * The presenter reads this flag to choose between creating a customer resource and opening the
     * follow-up page.
     */
    @Bindable
    var matchFlag: Boolean? = false

    @Bindable
    var incoming: Boolean? = false

    @Bindable
    var showncomingAccept: Boolean? = false

    @Bindable
    var displayPhone: String? = null

    @Bindable
    var address: String? = null
    @Bindable
    var callPhoneInfo: CallPhoneInfo? = null
}
