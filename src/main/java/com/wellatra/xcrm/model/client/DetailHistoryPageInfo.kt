/*
 * Wraps one nullable list of DetailHistoryInfo records, defaulting to null.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class DetailHistoryPageInfo(
        var list: ArrayList<DetailHistoryInfo>? = null//	线索阶段变更历史记录


) : BaseModel() {

}
