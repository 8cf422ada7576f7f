package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Every field is nullable and defaults to null, except editType, which defaults to 0. An instance
 * built with no arguments is therefore never in the state where editType is 1.
 */
class ClientFilterInfo(
    /**
     * 可用模板 业务
     */
    var apiName: String? = null,

    /**
     * 可用模板 筛选项的中文名
     */
    var fieldName: String? = null,

    /**
     * 可用模板 父级apiName
     */
    var parentApiName: String? = null,

    var fieldType: Int? = null,

    /**
     * 可用模板 该统计项是否可以被删除
     */
    var allowDelete: Boolean? = null,
    var subApiName // 哪个阶段就是阶段Id
            : String? = null,
    var associationStage // 当前可见阶段 0不可见 1成交前 2成交后
            : String? = null,
    var associationApiName // 联系人 关联 客户
            : String? = null,
    var associationStageName // 文案
            : String? = null,
    var default: Boolean? = null,
    var editType // 1骨架屏状态 其他不是
            : Int? = 0,
    var editTipInfo: String? = null,

    /**
     * 业务
     */
    var list: List<ClientFilterItemInfo>? = null
) : BaseModel()
