/*
 * Option pairing a nullable action with a callbackInternal long that defaults to zero.
 */
package com.wellatra.xcrm.modules.callcenter.web.action.pojo

class CallCenterV2UploadListenerOption(var action: Int? = null, var callbackInternal:Long = 0)
