/*
 * Describes one filter condition keyed by apiName and parentApiName, where the value fields used
 * depend on the kind of filter.
 */
package com.wellatra.xcrm.model

import com.wellatra.xcrm.model.base.BaseModel

/**
 * Ranges use beginValue and endValue for numbers or dates, keyword search uses data, and option
 * filters use valueText for the chosen label and valueList for the chosen values.
 */
class ScreenInfo(
        var apiName: String? = null,                                    //API名称
        var beginValue: String? = null,                                 //开始 数字范围选择时，值的最小值;日期选择时，开始时间
        var parentApiName: String? = null,                             //父级API名称
        var endValue: String? = null,                                   //结束 数字范围选择时，值的最大值;日期选择时，结束时间
        var data: String? = null,                                       //关键字搜索时，搜索值
        var fieldType: Int? = null,                                    //字段类型
        var valueText: String? = null,                                  //选项内容 筛选时，选中文案
        var valueList: List<String>? = null                            //选项值 筛选时，选中的值
) : BaseModel()
