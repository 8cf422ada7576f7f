package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 *Describe 放弃原因
 */
class GiveUpInfo(
    var id: Int? = null,
    var fieldValue: String? = null,
    var isDefaultDisplay: Int? = null,
    var optionKey: String? = null,
    var sort: Int? = null,
    var isCustom: Int? = null
) : BaseModel() {

}
