package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 * 公司相关信息

 */
class CompanyBusinessCheckInfoVo(
        var companyName: String? = null,
        var companyState: String? = null,
        var DPID: String? = null,
        var legalRepresentative: String? = null//公司法人
) : BaseModel()
