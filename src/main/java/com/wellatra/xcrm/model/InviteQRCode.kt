package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * @param corpName 企业名
 */
class InviteQRCode(
        var corpName: String? = null,
        var corpNo: String? = null,
        var corpUserLogo: String? = null,
        var corpUserName: String? = null,
        var linkUrl: String? = null
) : BaseModel()
