/*
 * Option holding one nullable integer action, null when not given.
 */
package com.wellatra.xcrm.modules.callcenter.web.action.pojo

class CallCenterV2AutoUploadOption(var action: Int? = null)
