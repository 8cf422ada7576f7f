/*
 * Describes one client tab: stage, count, action permission flags, routes, icon and default
 * filters.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Flags default to false and count to 0, so unset values read as disallowed or empty; all stay
 * nullable, so callers must still handle null.
 */
class ClientTabInfo (var stage: String? = null, //阶段
                     var count: Int? = 0, //用户数
                     var objectName: String? = null, //客户名
                     var allowApply: Boolean? = false, //是否允许申请
                     var allowAssign: Boolean? = false, //是否允许分配
                     var allowDelete: Boolean? = false, //是否允许删除
                     var allowGiveUp: Boolean? = false, //是否允许放弃
                     var allowSendMsg: Boolean? = false, //是否发消息
                     var allowBatchCreatePlan: Boolean? = false, //客户添加计划
                     var createRoute: String? = null, //创建路由
                     var iconUrl: String? = null, //icon 路径
                     var defaultScreenList: List<ClientFilterInfo>? = null
):BaseModel()
