/*
 * Carries a list of corporation records and a single record, each nullable.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

data class CorpResponse(var corpVoList:List<CorpInfo>? = null,
                        var corpVo:CorpInfo? = null): BaseModel()
