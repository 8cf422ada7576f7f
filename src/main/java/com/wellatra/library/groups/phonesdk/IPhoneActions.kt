package com.wellatra.library.groups.phonesdk

/**
 * Contract for placing a call; implementations report the outcome through the listener when one is
 * given.
 */
interface IPhoneActions {
    /**
     * 拨打电话
     *  @param simIndex 通话卡槽位置
     */
    fun callPhone(phoneNum: String, simIndex: Int, phoneListener: IPhoneListener?)

}
