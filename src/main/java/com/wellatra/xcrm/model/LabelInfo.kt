package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 标签管理（客户公海）
 */
class LabelInfo(
        var labelName: String? = null,
        var labelValue: Long? = null
) : BaseModel()
