/*
 * Holds a nullable url and size; clickTimesCount is declared in the body, so no constructor sets
 * it.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class AudioInfo(
    var url: String? = null,
    var size: Int? = null
) : BaseModel() {
    /**
     * 点击次数
     * 初始化为 -1
     */
    var clickTimesCount = -1
}
