/*
 * Holds sales-stage progress: the current and previous stage names, the percentage as text, a
 * lost-stage id and the list of stages.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

class ProgressInfo(
    var salesStage: String? = null,//销售阶段名称
    var stagePercent: String? = null,//销售阶段百分比
    var previousSaleStage: String? = null,//上一销售阶段
    var loseSaleStageId: Int? = null,
    var list: ArrayList<SalesStageInfo>? = null,//销售阶段列表
    // 销售阶段名
    var saleStageTitle: String?="",
    var fieldKey: String? = "",
    var fieldType: Int? = 0

) : BaseModel(){
}
