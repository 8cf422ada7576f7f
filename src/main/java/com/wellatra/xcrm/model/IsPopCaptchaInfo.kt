/*
 * Wraps one required Int status and, unlike its sibling models, does not extend BaseModel.
 */
package com.wellatra.xcrm.model

data class IsPopCaptchaInfo(
        var status: Int// 0 当前账号需要验证码确认  1 当前账号不需要验证码验证
)
