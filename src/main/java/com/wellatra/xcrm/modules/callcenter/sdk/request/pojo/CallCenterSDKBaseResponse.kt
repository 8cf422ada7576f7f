/*
 * Shared result envelope; the subscriber treats retCode "000000" as success.
 */
package com.wellatra.xcrm.modules.callcenter.sdk.request.pojo

import java.io.Serializable

open class CallCenterSDKBaseResponse(
    //返回状态码
    var retCode: String? = null,
    var retMsg: String? = null
) : Serializable
