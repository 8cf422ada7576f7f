package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 客户协作人列表信息
 */

class ClientCollaboratorInfo(
    var button: Int? = null, //是否有修改权限
    var users: List<CollaboratorInfo>? = null //负责人数据
) : BaseModel()
