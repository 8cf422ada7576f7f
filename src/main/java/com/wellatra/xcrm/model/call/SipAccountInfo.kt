package com.wellatra.xcrm.model.call

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

/**
 * Serializable rather than BaseModel. Account, id and password have no default, so every instance
 * must supply them. The annotations pin the JSON key to isDefault for reading and writing (its
 * getter isDefault() returns no Boolean, so it is no property by name alone).
 */
class SipAccountInfo(
    var account: String,
    var agent: String? = null,
    var calleePrefix: String? = null,
    var domain: String? = null,
    var id: Long,
    @JSONField(name = "isDefault")
    @get:JSONField(name = "isDefault")
    var isDefault: Int? = null,
    var type: Int? = null,
    var password: String,

    /**
     * 账号是否在线
     */
    var online: Boolean? = null
) : Serializable
