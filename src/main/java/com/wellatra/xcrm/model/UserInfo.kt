/*
 * Carries a user's contact, profile and account details, the password included, as nullable
 * values.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * As a data class, it gets equals, hashCode and copy from all twelve constructor properties.
 */
data class UserInfo(
    var phone: String? = null,    // 手机号
    var userName: String? = null,     // 用户名
    var corpName: String? = null,     // 单位名称
    var userWid: String? = null,      // 唯一标识
    var email: String? = null,    // 邮箱
    var headImage: String? = null,    // 头像
    var position: String? = null,     // 职位
    var qq: String? = null,       // QQ
    var weixin: String? = null,        // 微信号
    var pwd: String? = null,        // 密码
    var name: String? = null,         // 真实姓名
    var userType: Int? = null
): BaseModel()
