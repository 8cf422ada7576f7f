/*
 * Describes one row of the client list: id, route, icon, stage progress and status, selection and
 * apply/assign flags, text fields, distance, phone link, tags and operations.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Every field is nullable, but only isChecked has a non-null default of false, so a newly built
 * row starts unselected.
 */
class ClientListItemInfo(
    /**
     * stageStatus :  -1无色 1绿色 2蓝色 3红色
     */
    var id: String? = null,
    var route: String? = null,
    var iconUrl: String? = null,
    var stagePercent: Int? = null,
    var stageStatus: Int? = null,

    /**
     * @return 是否选中
     */
    var isChecked: Boolean? = false,
    var allowApply: Boolean? = null,
    var allowAssign: Boolean? = null,

    /**
     * @return 数据list
     */
    var dataList: List<ClientListItemTextInfo>? = null,
    var distanceVo: DistanceVo? = null,
    var rightTop: String? = null,
    var phoneIcon: String? = null,
    var phoneRoute: String? = null,
    var tagList: List<ClientListTagInfo>? = null,

    /**
     * 功能操作
     */
    var operationList: List<ClientListOperationInfo>? = null
) : BaseModel()
