package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 携带腾讯的URL的验证码
 */
class CaptchaOption(var url: String? = null) : BaseModel()
