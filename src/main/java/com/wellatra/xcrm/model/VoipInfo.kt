package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 呼叫中心分机（坐席）信息；外呼接口也用它带回 callId
 */
class VoipInfo(
    var voipAccount: String? = null,     //分机账号
    var voipPwd: String? = null,         //分机密码
    var serverIp: String? = null,        //服务地址
    var webSocketURL: String? = null,    //消息 websocket 地址
    var token: String? = null,           //呼叫中心 token
    var companyId: String? = null,       //企业id
    var appId: String? = null,           //应用id
    var groupId: String? = null,         //坐席组id
    var agentId: String? = null,         //坐席id
    var userPhoneNumber: String? = null, //坐席绑定号码
    var callNumber: String? = null,      //外显号码
    var callId: String? = null           //外呼id（外呼接口返回）
) : BaseModel()
