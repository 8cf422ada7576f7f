/*
 * Stores completion, rate and target as display strings and as Float values, with a target flag
 * and route.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * String and Float forms are independent fields; nothing keeps them in step.
 */
class CompletionTarget(
        var totalCompletion: String? = null,        //完成业绩
        var totalCompletionRate: String? = null,    //完成率
        var totalCompletionRateValue: Float? = null,//完成率数值
        var totalCompletionValue: Float? = null,//完成业绩
        var totalTarget: String? = null, //目标
        var totalTargetValue: Float? = null,
        var typeName: String? = null, //个人目标
        var hasTarget:Boolean? = null,
        var route: String? = null //路由

) :BaseModel()
