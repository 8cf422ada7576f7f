package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 顶部操作项：名称、图标，点击时打开 route；route 为空时只提示 desc
 */
class ClientTopOpItemInfo(
    var name: String? = null,     //名称
    var iconUrl: String? = null,  //图标地址
    var route: String? = null,    //跳转路由
    var desc: String? = null      //不可操作时的提示
) : BaseModel()
