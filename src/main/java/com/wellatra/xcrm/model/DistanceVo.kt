package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 打电话进度条弹窗
 */
data class DistanceVo(
    var distance: String? = null,
    var content: String? = null
) : BaseModel()
