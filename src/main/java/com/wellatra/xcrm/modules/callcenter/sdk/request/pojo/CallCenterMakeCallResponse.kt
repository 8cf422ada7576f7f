/*
 * Make-call result: the new call's id, plus the inherited retCode and retMsg.
 */
package com.wellatra.xcrm.modules.callcenter.sdk.request.pojo

class CallCenterMakeCallResponse(var callId: String? = null) : CallCenterSDKBaseResponse()
