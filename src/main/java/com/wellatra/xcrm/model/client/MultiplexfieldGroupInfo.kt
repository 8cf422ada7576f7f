/*
 * Holds one group of field entries together with the group's title, close and stage button
 * settings, source and WeChat card details, all as mutable properties that can be filled after
 * construction. It has no logic of its own; any code that builds or reads a group sets or reads
 * these properties directly.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

import java.util.ArrayList

/**
 * Any property left out of the call stays null, except defaultCloseButton, which starts at 1, and
 * display and isWeChatImport, which start at false. The three nullable lists fieldList, list and
 * exisCoustomer all hold MultiplexfieldInfo items.
 */
class MultiplexfieldGroupInfo(
        var fieldList: ArrayList<MultiplexfieldInfo>? = null,
        var innerTitle: String? = null, var isClose: Int? = null,
        var ModelKey: String? = null, var name: String? = null, var apiName: String? = null,
        var objectKey: String? = null,
        var list: ArrayList<MultiplexfieldInfo>? = null,//选择联系人
        var salesStageType: Int? = null,//机会阶段
        var buttonName: String? = null,//阶段承继按钮名
        var exisCoustomer: ArrayList<MultiplexfieldInfo>? = null,
        var closeButton: Int? = null,//结束阶段承继按钮
        var closeAssoccontactButton: Int? = null,//结束的阶段承继按钮
        var closeText: String? = null,//结束的阶段按钮名
        var componentType: Int? = null,//10000客户 10001联系人 10002机会 10003商机 10004任务 10005订单 10006日志
        var fromSource: FromSource? = null,
        var backButtonName: String? = null,//结束按钮

        var defaultCloseButton: Int? = 1,//1 默认按钮 0客户初次进入 2业务管理初次进入 3其他
        var display: Boolean = false, //是否可显示 默认不显示
        var isWeChatImport: Boolean = false, //是否从微信名片自动识别进入-0-否;1-是
        var appWeChatUserInfo: WechatIntroductionInfo? = null


        ) : BaseModel()
