/*
 * Holds a client detail header; as a data class, equality and copy use all six constructor fields.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

data class DetailTopHeadInfo(
    var iconUrl: String? = null,//客户头像
    var followStatus: String? = null,//客户状态
    var mid: ArrayList<DetailTopInfo>? = null,//客户基础信息
    var stagePercent: Int? = null,
    var stageStatus: Int? = null,
    var bigCustomer: BigCustomer? = null,//大客户

) : BaseModel() {
}
