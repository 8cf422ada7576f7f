/*
 * Describes one sales stage, combining server fields with local selection and lost-marking state.
 */
package com.wellatra.xcrm.model.client

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Per its note, fields from selected onward are local; sort and stageProcessId default to -1, and
 * processId to 1.
 */
class SalesStageInfo(
    var ORDER_BY_DERIVED_0:Int? = null,
    var id: String? = null,
    var sort: Int? = -1,
    var stageName: String? = null,
    var stagePercent: Int? = null,
    var stageProcess: String? = null,
    var stageProcessId: Int? = -1,
    var loselistStage: ArrayList<LostStage>? = null,
    var customerStagePercent: Int? = null,
    // 以下字段不是接口返回字段是定义字段
    var selected: Boolean = false,
    var passed: Boolean = false,
    var loseValue: String? = null,
    var processId:Int? = 1,
    var markLostTag:Boolean? = false,
    var lostSaleStageId:Int? = null
): BaseModel(){

}
