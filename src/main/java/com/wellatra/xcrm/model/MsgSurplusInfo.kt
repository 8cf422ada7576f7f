/*
 * Groups nullable accountMsg and corpMsg, each holding non-null purchase and surplus counts.
 */
package com.wellatra.xcrm.model

class MsgSurplusInfo(
        var accountMsg: MsgSurplusItemInfo? = null,
        var corpMsg: MsgSurplusItemInfo? = null){

    class MsgSurplusItemInfo(var msgPurchase: Int, var msgSurplus: Int)
}
