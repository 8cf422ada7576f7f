package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * @param name 名称
 * @param logoIconUrl 默认logo（名片用）
 * @param nameCN 品牌名（名片用）
 * @param subTitle 推荐用语（名片用）
 * @param icon logo（分享用）
 * @param shareParam 分享参数
 * @param route 分享路由
 */
 data class InviteShareInfo(
        var logoIconUrl: String? = null,
        var nameCN: String? = null,
        var name: String? = null,
        var subTitle: String? = null,
        var icon: String? = null,
        var shareParam: HashMap<String, Any>? = null,
        var route: String? = null
) : BaseModel()
