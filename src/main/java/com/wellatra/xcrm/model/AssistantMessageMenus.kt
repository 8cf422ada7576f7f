package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 *
 * @Description:菜单信息
 */
class AssistantMessageMenus(
        var ruleId: String? = null,
        var name: String? = null,
        var route: String
) : BaseModel()
