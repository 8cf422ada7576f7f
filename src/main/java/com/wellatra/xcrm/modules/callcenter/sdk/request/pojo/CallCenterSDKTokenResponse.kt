/*
 * Token request result: access_token plus the inherited retCode and retMsg.
 */
package com.wellatra.xcrm.modules.callcenter.sdk.request.pojo

open class CallCenterSDKTokenResponse(var access_token: String? = null) : CallCenterSDKBaseResponse()
