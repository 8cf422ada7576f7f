package com.wellatra.xcrm.modules.callcenter.web.action.pojo

import java.io.Serializable

/**
 * @param id Long 账户id
 * @param state Int 注册状态，2：注册成功
 * @property onLine Boolean 是否在线
 */
class SipAccountResultInfo(var id: Long? = null, var state: Int? = null, var onLine :Boolean? = null) :Serializable {
}
