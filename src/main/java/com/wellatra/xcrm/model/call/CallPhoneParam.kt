/*
 * Serializable bundle of the values needed to place a call: customer, contact and number ids, the
 * device type, merchant and user ids, and an appScene string. The scene and device checks are
 * computed on each call from appScene and deviceType. deviceType is compared with CallDeviceType
 * values, so changing either field changes the answers at once.
 */
package com.wellatra.xcrm.model.call

import java.io.Serializable

open class CallPhoneParam : Serializable {

    companion object {
        val SCENE_APP_CALL: String = "appCall"
        val SCENE_SOCKET:String = "socket"
    }

    var phone: String? = null//商户座机号码或机器人号码
    var id: String? = null//客户id
    var contactId: String? = null//联系人id
    var midNumber: String? = null//中间号或第二联系人号，如果有，手机呼叫时会先呼叫中间号
    var callId: String? = null//外呼信息id
    var deviceType: Int? = null//1：app语音,2：app智能手机,3：app云呼叫,4:app双向回呼
    var bindCode: String? = null//设备串号
    var pid: Long? = null
    var userWid: Long? = null
    var stage: String? = null//跟进状态，值来自枚举类型customer_status
    var sourceId: String? = null//原id(老的：recruitId/telId)
    var sourceStage: String? = null//原跟进状态(老的：customerStatus/stage)

    var openSource: Int? = 1//调用来源 1:CRM_APP 2:CRM_小程序

    /**
     * Transient fields are skipped by Java serialization; the same-named check methods below read
     * appScene and deviceType rather than these fields.
     */
    @Transient
    private var isAppCallScene: Boolean? = null

    @Transient
    private var isSocketScene: Boolean? = null

    @Transient
    private var isCloudDeviceType: Boolean? = null

    @Transient
    private var isSmallPhoneDeviceType: Boolean? = null//智能小手机（走openapi云呼叫逻辑）

    var appScene: String? = SCENE_APP_CALL

    var sipPrefix: String? = null

    // 场景为空时也按app呼叫处理
    fun isAppCallScene(): Boolean {
        // A null or empty appScene also counts as an app call, so a default-constructed param is
        // an app call and not a socket call.
        return appScene == SCENE_APP_CALL || appScene.isNullOrEmpty()
    }

    fun isSocketScene(): Boolean {
        return appScene == SCENE_SOCKET
    }

    fun isCloudDeviceType(): Boolean {
        // True only when deviceType is 3; a null deviceType gives false.
        return deviceType == CallDeviceType.CALL_TYPE_CLOUD_PHONE.value
    }

    fun isSmallPhoneDeviceType(): Boolean {
        // True only when deviceType is 2.
        return deviceType == CallDeviceType.CALL_TYPE_SMALL_PHONE.value
    }
}
