/*
 * Defines the fixed list of 15 dial keys. In order, they are the digits 1 to 9 with their letter
 * subtitles, then star, 0 and #, then a blank placeholder, a call key and a delete key. Because of
 * the JvmName annotation, Java code sees these keys on the class CallDialAdapterKt.
 */
@file:JvmName("CallDialAdapterKt")

package com.wellatra.xcrm.modules.callcenter.adapter

import com.wellatra.xcrm.model.CallDialItemInfo
import com.wellatra.xcrm.modules.callcenter.R

val CALL_DIAL_DATA = mutableListOf<CallDialItemInfo>().apply {
    add(CallDialItemInfo(title = "1", subTitle = " "))
    add(CallDialItemInfo(title = "2", subTitle = "ABC"))
    add(CallDialItemInfo(title = "3", subTitle = "DEF"))
    add(CallDialItemInfo(title = "4", subTitle = "GHI"))
    add(CallDialItemInfo(title = "5", subTitle = "JKL"))
    add(CallDialItemInfo(title = "6", subTitle = "MNO"))
    add(CallDialItemInfo(title = "7", subTitle = "PQRS"))
    add(CallDialItemInfo(title = "8", subTitle = "TUV"))
    add(CallDialItemInfo(title = "9", subTitle = "WXYZ"))
    add(CallDialItemInfo(title = "＊"))
    add(CallDialItemInfo(title = "0", subTitle = "+"))
    add(CallDialItemInfo(title = "#"))
    // This placeholder has no title or icon, so CallDialAdapter hides it, leaving an empty cell
    // beside the call key.
    add(CallDialItemInfo(action = CallDialItemInfo.ACTION_NONE))
    // Only the call key sets its own background colour. The icon resources mark the call and
    // delete keys as ACTION_CALL and ACTION_DEL.
    add(CallDialItemInfo(bgColor = "#63D786", action = CallDialItemInfo.ACTION_CALL,
            iconResId = R.drawable.icon_callcenter_btn_accept))
    add(CallDialItemInfo(action = CallDialItemInfo.ACTION_DEL, iconResId = R.drawable.icon_callcenter_call_del))
}
