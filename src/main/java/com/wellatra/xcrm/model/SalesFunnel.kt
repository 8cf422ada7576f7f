/*
 * Describes one stage of a sales funnel: its name and stage value, the colour for its conversion
 * rate, a route, the opportunity count, overall success rate, average conversion and transaction
 * amount.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * probabilitySum and stageProcess are Strings while salesStage and transactionAmount are Floats,
 * so the rates need parsing before any arithmetic.
 */
class SalesFunnel(
        var backgroundColor: String? = null,                            //每个阶段转化率颜色
        var route: String? = null,                                      //路由
        var nicheSum: Int? = null,                                       //总数量
        var probabilitySum: String? = null,                              //机会总成功率
        var salesStage: Float? = null,                                       //阶段
        var stageName: String? = null,                                   //阶段名称
        var stageProcess: String? = null,                               // 平均转化率
        var transactionAmount: Float? = null                                   // 交易金额
) : BaseModel()
