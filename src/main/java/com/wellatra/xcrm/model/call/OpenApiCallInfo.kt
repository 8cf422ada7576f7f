package com.wellatra.xcrm.model.call

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 开放api外呼结果
 */
class OpenApiCallInfo(
    var callId: String? = null,  //外呼id
    var message: String? = null  //提示信息，非空时提示用户
) : BaseModel()
