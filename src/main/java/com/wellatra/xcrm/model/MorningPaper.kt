/*
 * Holds one dated paper entry with its id, route and list of HotSpotInfo items.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

class MorningPaper(
        var mpDate: String? = null,//日期时间戳
        var mpId: Long? = null,//应该是ID
        var route: String? = null,//当前信息的跳转路由,非真实路由
        var content: List<HotSpotInfo>? = null
) : BaseModel()
