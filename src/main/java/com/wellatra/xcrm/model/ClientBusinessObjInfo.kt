package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 *客户详情列表信息
 */
class ClientBusinessObjInfo(
    var type: Int? = null,                                                  //列表分类
    var top: MutableList<ClientTabInfo>? = null,                                  //列表操作入口信息
    var addList: MutableList<ClientAddOpInfo>? = null,                            //列表添加（创建）信息
    var orderByList: MutableList<ClientOrderInfo>? = null                         //列表排序信息
) : BaseModel()
