package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 登录信息；pid 与 userWid 为 0 表示未取到
 */
class LoginInfo(
    var token: String? = null,    //登录凭证
    var accountId: Long? = null,  //账号id
    var pid: Long = 0,            //商户pid
    var userWid: Long = 0         //用户id
) : BaseModel()
