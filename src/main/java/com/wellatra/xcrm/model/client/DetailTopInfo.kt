/*
 * Describes one basic-info entry of a client detail view, where one flat type serves several entry
 * kinds, each filling only its own fields.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Any field an entry kind does not use stays null, and children reuses DetailTabInfo so an entry
 * can nest a tab tree.
 */
class DetailTopInfo(
    var title: String? = null,
    var code: Int? = null,
    var apiName: String? = null,
    var count: Int? = null,
    var objectName: String? = null,
    var value: String? = null,
    var fieldType: Int? = null,
    var name: String? = null,//手机号用
    var route: String? = null,//来源用
    var iconUrl: String? = null,//来源用
    var objectIds: ArrayList<String>? = null,//来源用
    var customerName: String? = null,//微信昵称用
    var children: ArrayList<DetailTabInfo>? = null,//微信绑定二维码用
    var wechatRelationId: String? = null,//微信绑定二维码用
    var userWid: Long? = null,//微信绑定二维码用
    var unionId: String? = null,//微信绑定二维码用
) : BaseModel() {
}
