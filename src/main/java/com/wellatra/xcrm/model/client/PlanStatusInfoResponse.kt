/*
 * Holds two nullable counts, where null means not supplied, unlike zero.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class PlanStatusInfoResponse(
        var delNum: Int? = null, // 删除数量
        var updateNum: Int? = null // 修改数量
) : BaseModel()
