package com.wellatra.library.groups.phonesdk

/**
 * Receives the outcome of a call request; result codes 402, 403 and 404 are produced by PhoneSDK
 * before dialing.
 */
interface IPhoneListener {
    /**
     *
     *  @param result        true：拨号成功。false：拨号失败
     *
     *  @param code          拨号结果信息码
     *                          402：没有拨打电话权限
     *                          403：没有获取到Activity
     *                          404：获取的Activity不是FragmentActivity
     */
    fun onCallPhoneResult(result: Boolean, code: Int)

}
